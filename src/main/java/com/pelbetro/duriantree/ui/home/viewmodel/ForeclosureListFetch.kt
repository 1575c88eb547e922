package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * Unlike the product fetches, this takes a numeric assetType and no keyword.
 */
internal class ForeclosureListFetch(
    private val assetType:Int,
    private val params:HashMap<String, String>?,
    private val page:Int,
    private val pageSize:Int,
    private val sortField:String?
){
    /**
     * sortField goes last, after page and pageSize, matching getAssetsList.
     */
    suspend operator fun invoke() = HomeRepository.getAssetsList(assetType, params, page, pageSize, sortField)
}
