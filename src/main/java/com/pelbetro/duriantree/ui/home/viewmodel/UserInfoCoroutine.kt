package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeApi

class UserInfoCoroutine {
    /**
     * Requests the app config from HomeApi, once per invoke; nothing is cached here.
     */
    public suspend operator fun invoke() = HomeApi.instance.getAppConfig()
}
