package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi

/**
 * Returns the HttpBean from HomeApi.getBidInfo for the given biddingId.
 */
suspend fun BiddingListCoroutine(biddingId: Int): HttpBean {
    return HomeApi.getBidInfo(biddingId)
}
