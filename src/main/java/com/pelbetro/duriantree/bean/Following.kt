/*
 * Holds one record of asset, auction, price and time fields as an immutable value with no logic of
 * its own.
 */
package com.pelbetro.duriantree.bean

/**
 * Equality, hashCode and copy cover all eighteen properties; only assetsImg may be null, and
 * auctionVersion accepts any non-null type.
 */
data class Following(
    val accessPrice: String,
    val assetsId: Int,
    val assetsImg: String?,
    val auctionStatus: Int,
    val auctionVersion: Any,
    val endTime: Long,
    val followCount: Int,
    val loanClose: String,
    val money: String,
    val startingAmount: String,
    val objectType: String,
    val onlookersNumber: Int,
    val productName: String,
    val assetsReferred: String,
    val projectType: Int,
    val startTime: Long,
    val state:Int,
    val maxMoney:String
)
