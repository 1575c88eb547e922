/*
 * Carries one auction's state as an immutable value: timing, amounts kept as strings, counts,
 * identifiers and its AuctionRecord list.
 */
package com.pelbetro.duriantree.bean

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, including the
 * record list.
 */
data class AuctionData(
    val endingTime: Long,
    val maxMoney: String,
    val numberOfApplicants: Int,
    val numberOfBidders: Int,
    val delayedCount: Int,
    val outMoneyCount: Int,
    val auctionVersion: String,
    val assetsId: String,
    val userId: String,
    val auctionNo: String,
    val isOutMoney: Int,
    val nowTime: Long,
    val startingAmount: String,
    val auctionRecordCount: Int,
    val auctionRecordList: List<AuctionRecord>,
    val timeDifference: Long,
    val auctionStatus: Int
)
