package com.pelbetro.duriantree.bean

/** The balance still to pay for an order and the account it is paid into. */
data class BalanceDetail(
    val orderId: Int,
    val assetsName: String,
    val balance: String,
    val balanceEndTime: Long,
    val accountName: String,
    val bankCardNumber: String,
    val bankOfDeposit: String,
    val imgs: List<String>?
)
