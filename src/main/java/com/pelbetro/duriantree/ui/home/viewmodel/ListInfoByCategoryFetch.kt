/*
 * Holds a category code, keyword, filter params and paging, then on invoke suspends on
 * HomeRepository.getProductList with them in constructor order and returns its result.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

internal class ListInfoByCategoryFetch(
    private val categoryCode:String?,
    private val keyword:String?,
    private val params:HashMap<String, String>?,
    private val page:Int,
    private val pageSize:Int
){
    suspend operator fun invoke() = HomeRepository.getProductList(categoryCode, keyword, params, page, pageSize)
}
