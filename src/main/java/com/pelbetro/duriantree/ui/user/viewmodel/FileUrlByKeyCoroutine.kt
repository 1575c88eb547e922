package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The key goes straight to getOssUrl, and each run of the lambda issues one request.
 */
fun fileUrlByKeyCoroutine(key: String): suspend CoroutineScope.() -> HttpBean =
    {
        HomeRepository.getOssUrl(key)
    }
