/*
 * Asset and order amounts as strings, plus nullable asset counts for the period and in total.
 */
package com.pelbetro.duriantree.bean.data

data class AssetsCount(
    val orderAmountInTime: String,
    val assetAmountInTime: String,
    val assetAmountTotal: String,
    val assetCountInTime: Int?,
    val assetCountTotal: Int?
)
