package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * A null thinkTankServiceIds list is passed to applyThinkTank as null.
 */
class AddSignUp(private val userName: String?, private  val userPhone : String? ,private val projectId : String, private val thinkTankServiceIds: ArrayList<Int>?) {
    suspend operator fun invoke() = HomeRepository.applyThinkTank(userName,userPhone,projectId,thinkTankServiceIds)
}
