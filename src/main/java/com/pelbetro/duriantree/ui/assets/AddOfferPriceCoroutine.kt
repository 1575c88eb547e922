/*
 * Stores assetsId, auctionNo, auctionVersion and money, forwarding them in constructor order to
 * AssetsApi.submitAuctionBid when invoked.
 */
package com.pelbetro.duriantree.ui.assets

class AddOfferPriceCoroutine(
    private val assetsId: String,
    private val auctionNo: String,
    private val auctionVersion: Int,
    private val money: String
) {
    suspend operator fun invoke() = AssetsApi.submitAuctionBid(assetsId, auctionNo, auctionVersion, money)
}
