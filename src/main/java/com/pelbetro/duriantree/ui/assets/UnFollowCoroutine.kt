package com.pelbetro.duriantree.ui.assets

class UnFollowCoroutine(
    private val type: Int,
    private val objectType: Int,
    private val assetsId: Int
) {
    /**
     * Values are forwarded as given; assetsId is not range-checked here.
     */
    suspend operator fun invoke() = AssetsApi.unFollow(type, objectType, assetsId)
}
