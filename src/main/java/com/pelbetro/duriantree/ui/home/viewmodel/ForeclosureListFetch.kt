package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * Unlike the product fetches, this takes a numeric projectType.
 */
internal class ForeclosureListFetch(
    private val projectType:Int,
    private val params:HashMap<String, String>?,
    private val page:Int,
    private val pageSize:Int,
    private val keyword:String?
){
    /**
     * keyword goes last, after page and pageSize, matching getAssetsList.
     */
    suspend operator fun invoke() = HomeRepository.getAssetsList(projectType, params, page, pageSize, keyword)
}
