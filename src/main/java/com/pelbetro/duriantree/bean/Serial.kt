/*
 * One order status entry: a time, a status text and an auction amount, all strings.
 */
package com.pelbetro.duriantree.bean

data class Serial(val createTime: String, val orderStatusStr: String, val auctionAmount: String)
