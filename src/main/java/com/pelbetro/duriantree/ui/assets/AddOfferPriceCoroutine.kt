package com.pelbetro.duriantree.ui.assets

class AddOfferPriceCoroutine(
    private val houseId: String,
    private val offerId: String,
    private val type: Int,
    private val price: String
) {
    /**
     * Price stays a String and is forwarded without numeric conversion here.
     */
    suspend operator fun invoke() = AssetsApi.submitAuctionBid(houseId, offerId, type, price)
}
