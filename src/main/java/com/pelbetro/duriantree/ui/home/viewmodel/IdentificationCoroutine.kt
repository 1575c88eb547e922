package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeApi

class IdentificationCoroutine(private val name: String, private val idCard: String) {
    /**
     * name and idCard are passed to verifyRealName as given, without local checks.
     */
    public suspend operator fun invoke() = HomeApi.instance.verifyRealName(name, idCard)
}
