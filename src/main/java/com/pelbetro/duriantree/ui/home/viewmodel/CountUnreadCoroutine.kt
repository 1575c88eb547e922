package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Request block that fetches the unread count.
 */
internal val CountUnreadCoroutine: suspend CoroutineScope.() -> HttpBean
    get() = { HomeRepository.getAccountInfo() }
