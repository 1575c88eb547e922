package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

/**
 * name and idCard are captured when built and passed to verifyRealName exactly as given.
 */
fun identificationCoroutine(name: String, idCard: String): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.instance.verifyRealName(name, idCard)
    }
