package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

/**
 * The id is fixed when the lambda is built, so every run requests getBidInfo with that same id.
 */
fun biddingListCoroutine(id: Int): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.getBidInfo(id)
    }
