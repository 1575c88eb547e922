/*
 * One offered price, as an amount string with its creation time.
 */
package com.pelbetro.duriantree.bean

data class PriceRecord(val money: String, val createTime: Long)
