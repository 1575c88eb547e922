package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

/**
 * name and idCard are captured when built and go to verifyRealName in its order (idCard, realName).
 */
fun identificationCoroutine(name: String, idCard: String): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.verifyRealName(idCard, name)
    }
