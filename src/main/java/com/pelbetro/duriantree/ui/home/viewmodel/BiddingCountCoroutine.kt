package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi

/**
 * Suspends until HomeApi.getHomeData returns, and hands back its HttpBean unchanged.
 */
suspend fun BiddingCountCoroutine(): HttpBean {
    return HomeApi.getHomeData()
}
