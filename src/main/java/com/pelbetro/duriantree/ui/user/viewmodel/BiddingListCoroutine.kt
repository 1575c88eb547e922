package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

/**
 * The bidPhase is fixed when the lambda is built, so every run requests getBidInfo for that phase.
 */
fun biddingListCoroutine(bidPhase: Int): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.getBidInfo(bidPhase)
    }
