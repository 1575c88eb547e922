/*
 * Stores assetsInfoId, intentionMoney and auctionVersion, then forwards them unchanged to
 * AssetsApi.submitIntention on each suspend invoke.
 */
package com.pelbetro.duriantree.ui.assets

class AddIntentionCoroutine(
    private val assetsInfoId: String,
    private val intentionMoney: String,
    private val auctionVersion: Int
) {
    suspend operator fun invoke() = AssetsApi.submitIntention(assetsInfoId, intentionMoney, auctionVersion)
}
