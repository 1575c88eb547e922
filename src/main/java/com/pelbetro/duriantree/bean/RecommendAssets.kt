/*
 * One recommended asset: ids, status and project type, onlooker and follower counts, amounts as
 * strings, start and end times, and optional files.
 */
package com.pelbetro.duriantree.bean

data class RecommendAssets(
    val id: Int,
    val auctionStatus: Int,
    val projectType: Int,
    val onlookersNumber: Int,
    val concernsNumber: Int,
    val loanClose: String,
    val loanPrincipal: String,
    val startingAmount: String,
    val startingTime: Long,
    val endingTime: Long,
    val maxMoney: String,
    val guidancePrice: String,
    val productShortName: String,
    val showFile: List<ShowFile>?
)
