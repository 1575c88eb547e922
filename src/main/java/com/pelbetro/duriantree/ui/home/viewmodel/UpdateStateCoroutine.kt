/*
 * Keeps one item id; invoking it calls HomeApi.getItemDetail with that id.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeApi

class UpdateStateCoroutine(private val id: Int) {
    public suspend operator fun invoke() = HomeApi.getItemDetail(id)
}
