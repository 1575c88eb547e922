/*
 * Builds a suspend lambda that, on each run, returns the HttpBean from HomeApi.getAppConfig.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

fun userInfoCoroutine(): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.getAppConfig()
    }
