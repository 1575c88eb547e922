package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Request block that fetches the detail of the given bond.
 */
internal fun GetBondDetailCoroutine(bondId: String, type: Int): suspend CoroutineScope.() -> HttpBean =
    { HomeRepository.getAssetsOrder(bondId, type) }
