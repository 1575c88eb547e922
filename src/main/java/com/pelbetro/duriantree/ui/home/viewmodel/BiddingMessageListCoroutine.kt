/*
 * Suspends while HomeApi.listMessages fetches the HttpBean for one page of messages, given an id,
 * page and size.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi

suspend fun BiddingMessageListCoroutine(id: Int?, page: Int, size: Int): HttpBean {
    return HomeApi.listMessages(id, page, size)
}
