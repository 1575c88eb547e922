/*
 * Fetches one page of notices, forwarding page, pageSize and the optional type filter unchanged to
 * HomeRepository.getNoticeList.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

internal class PCListFetch(
    private val page:Int,
    private val pageSize: Int,
    private val type: String?
){
    suspend operator fun invoke() = HomeRepository.getNoticeList(page, pageSize, type)
}
