/*
 * Fixes type, page and page size at construction; invoking it makes the same HomeApi.listMessages
 * call as MessageListCoroutine.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeApi

class OrderMessageListCoroutine(
    private val type: Int?,
    private val page: Int,
    private val pageSize: Int
) {
    public suspend operator fun invoke() = HomeApi.listMessages(type, page, pageSize)
}
