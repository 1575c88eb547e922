/*
 * Passes the possibly null push id to HomeApi.bindPushId and returns its HttpBean.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi

suspend fun UpdatePushIdCoroutine(pushId: String?): HttpBean {
    return HomeApi.bindPushId(pushId)
}
