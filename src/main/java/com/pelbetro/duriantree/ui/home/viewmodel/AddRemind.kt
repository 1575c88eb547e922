package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * Holds assetsInfoId and objectType; each invoke repeats the getAssetsInfo request.
 */
class AddRemind(private val assetsInfoId: String, private val objectType: Int) {
    suspend operator fun invoke() = HomeRepository.getAssetsInfo(assetsInfoId, objectType)
}
