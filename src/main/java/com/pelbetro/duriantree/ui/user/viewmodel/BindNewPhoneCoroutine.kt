/*
 * Captures phone, verifyCode and newPhone when built, and each run passes them in the same order
 * to HomeApi.changePhone.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeApi
import kotlinx.coroutines.CoroutineScope

fun bindNewPhoneCoroutine(phone: String, verifyCode: String, newPhone: String): suspend CoroutineScope.() -> HttpBean =
    {
        HomeApi.changePhone(phone, verifyCode, newPhone)
    }
