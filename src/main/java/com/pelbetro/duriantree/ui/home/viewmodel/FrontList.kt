/*
 * Captures one asset-list query so that a later suspend invoke can pass it to
 * HomeRepository.getAssetsList.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

class FrontList(private val type: Int,private val  filters: HashMap<String, String>, private val page: Int,private val size: Int, private val keyword: String) {
    suspend operator fun invoke() = HomeRepository.getAssetsList(type,filters, page, size, keyword)
}
