package com.pelbetro.duriantree.ui.assets

class UnFollowCoroutine(
    private val areaId: Int,
    private val conditionId: Int,
    private val pageIndex: Int
) {
    /**
     * Values are forwarded as given; pageIndex is not range-checked here.
     */
    suspend operator fun invoke() = AssetsApi.unFollow(areaId, conditionId, pageIndex)
}
