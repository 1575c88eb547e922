/*
 * Bond summary of one order: asset name, bond amount and status codes.
 */
package com.pelbetro.duriantree.bean

data class BondDetail(val orderId: Int, val assetsName: String, val bondAmount: String, val bondStatus: Int, val orderStatus: Int)
