/*
 * Holds a nullable type, a page and a page size, then invoking it passes them unchanged to
 * HomeApi.listMessages.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeApi

class MessageListCoroutine(private val type: Int?, private val page: Int, private val pageSize: Int) {
    public suspend operator fun invoke() = HomeApi.listMessages(type, page, pageSize)
}
