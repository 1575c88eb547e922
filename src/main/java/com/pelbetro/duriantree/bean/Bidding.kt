/*
 * Holds one bidding order: its ids, asset names, amounts as strings, three Long times, and auction
 * and order status codes.
 */
package com.pelbetro.duriantree.bean

data class Bidding(
    val orderId: Int,
    val assetsId: Int,
    val banner: String?,
    val productShortName: String,
    val loanClose: String,
    val startingAmount: String,
    val currentMoney: String,
    val maxMoney: String,
    val startingTime: Long,
    val endingTime: Long,
    val balanceEndTime: Long,
    val auctionStatus: Int,
    val orderStatus: Int
)
