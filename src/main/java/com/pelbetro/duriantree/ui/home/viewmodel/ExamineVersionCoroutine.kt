package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Request block that checks for a new app version.
 */
internal val ExamineVersionCoroutine: suspend CoroutineScope.() -> HttpBean
    get() = { HomeRepository.checkVersion() }
