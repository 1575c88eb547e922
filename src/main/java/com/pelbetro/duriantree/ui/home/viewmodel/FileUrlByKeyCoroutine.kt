package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Request block that resolves a file URL for the given key.
 */
internal fun FileUrlByKeyCoroutine(key: String): suspend CoroutineScope.() -> HttpBean =
    { HomeRepository.getOssUrl(key) }
