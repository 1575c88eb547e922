/*
 * Same fields and getProductList call as ListInfoByCategoryFetch, so the two differ only by the
 * argument values a caller passes in.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

// 房贷
internal class ListMortgageFetch(
    private val categoryCode:String?,
    private val keyword:String?,
    private val params:HashMap<String, String>?,
    private val page:Int,
    private val pageSize:Int
){
    suspend operator fun invoke() = HomeRepository.getProductList(categoryCode, keyword, params, page, pageSize)
}
