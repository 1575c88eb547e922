/*
 * One order's bond state and amount, asset, auction number, buyer contact and its list of Serial
 * entries.
 */
package com.pelbetro.duriantree.bean

data class OrderDetail(
    val bondStatus: Int,
    val bondStatusDescribe: String?,
    val assetsImg: String?,
    val assetsName: String,
    val bondAmount: String,
    val auctionNo: String,
    val orderStatus: Int,
    val userName: String?,
    val userPhone: String?,
    val serialList: List<Serial>
)
