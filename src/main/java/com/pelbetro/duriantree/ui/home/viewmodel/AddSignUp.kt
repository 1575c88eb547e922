package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * A null items list is passed to applyThinkTank as null.
 */
class AddSignUp(private val id: String?, private  val type : String? ,private val remark : String, private val items: ArrayList<Int>?) {
    suspend operator fun invoke() = HomeRepository.applyThinkTank(id,type,remark,items)
}
