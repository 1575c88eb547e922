/*
 * Each invoke call passes the same stored assetId to AssetsApi.refreshAuctionData.
 */
package com.pelbetro.duriantree.ui.assets

class RefreshAuctionDataCoroutine(private val assetId: String) {
    suspend operator fun invoke() = AssetsApi.refreshAuctionData(assetId)
}
