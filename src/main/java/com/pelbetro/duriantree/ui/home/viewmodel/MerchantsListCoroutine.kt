package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

// 商家列表
internal class MerchantsListCoroutine(
    private val type: Int,
    private val params: HashMap<String, String>?,
    private val pageNum: Int,
    private val pageSize: Int,
    private val keyword: String?
) {
    /**
     * Each invoke sends the request again with the values fixed at construction.
     */
    suspend operator fun invoke() = HomeRepository.getAssetsList(type, params, pageNum, pageSize, keyword)
}
