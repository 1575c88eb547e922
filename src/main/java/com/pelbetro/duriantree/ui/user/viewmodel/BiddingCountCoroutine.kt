/*
 * Builds a suspend lambda that, on each run, returns the HttpBean from HomeApi.getHomeData.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

fun biddingCountCoroutine(): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.getHomeData()
    }
