package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * The params entries are forwarded as-is.
 */
class CommitBond(
    private val id: String,
    private val type: String,
    private val value: String,
    private val code: String,
    private val remark: String,
    private val params: Map<String, String>
) {
    /**
     * Argument order must match bindBankCard's parameters.
     */
    suspend operator fun invoke() = HomeRepository.bindBankCard(id, type, value, code, remark, params)
}
