package com.pelbetro.duriantree.ui.assets

class FollowCoroutine(private val type: Int, private val objectType: Int, private val assetsId: Int) {
    /**
     * Values are fixed per instance, so each instance follows one asset.
     */
    suspend operator fun invoke() = AssetsApi.follow(type, objectType, assetsId)
}
