package com.pelbetro.duriantree.ui.assets

class FollowCoroutine(private val areaId: Int, private val conditionId: Int, private val pageIndex: Int) {
    /**
     * Values are fixed per instance, so each instance requests one page.
     */
    suspend operator fun invoke() = AssetsApi.follow(areaId, conditionId, pageIndex)
}
