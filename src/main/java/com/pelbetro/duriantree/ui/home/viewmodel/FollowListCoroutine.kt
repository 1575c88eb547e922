package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi

/**
 * A null objectType, page, size and assetsName go to listObjects unchanged.
 */
suspend fun FollowListCoroutine(objectType:Int?,page: Int, size: Int, assetsName: String?): HttpBean {
    return HomeApi.listObjects(objectType,page, size, assetsName)
}
