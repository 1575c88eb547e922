/*
 * Captures the fields of one bank-card binding request so that a suspend caller can send it later,
 * or send it again.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * The imgs entries are forwarded as-is.
 */
class CommitBond(
    private val assetsInfoId: String,
    private val orderId: String,
    private val bankCardNumber: String,
    private val paymentBank: String,
    private val bankOfDeposit: String,
    private val imgs: Map<String, String>
) {
    /**
     * The arguments go to bindBankCard in constructor order, and each invoke calls it again.
     */
    suspend operator fun invoke() = HomeRepository.bindBankCard(assetsInfoId, orderId, bankCardNumber, paymentBank, bankOfDeposit, imgs)
}
