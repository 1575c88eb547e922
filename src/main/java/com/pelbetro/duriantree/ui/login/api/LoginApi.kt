/*
 * Wraps the registration, login, logout, password and SMS endpoints of
 * RetrofitClient.userService() as suspend functions returning HttpBean. Each function builds a
 * fresh JsonObject from its arguments and awaits the call. The object keeps no state, so any login
 * token must be supplied by the caller, which is why logout and getCertificationData take it as an
 * argument.
 */
package com.pelbetro.duriantree.ui.login.api

import base.lib.core.net.RetrofitClient
import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean

object LoginApi {
    /** 注册请求 */
    suspend fun register(
        idCard: String,
        realName: String,
        password: String,
        phone: String,
        verifyCode: String
    ): HttpBean = RetrofitClient.userService().register(JsonObject().apply {
        addProperty("idCard", idCard)
        addProperty("realName", realName)
        addProperty("password", password)
        addProperty("phone", phone)
        addProperty("verifyCode", verifyCode)
        // clientType is fixed to "ANDROID" here and in login, and callers cannot override it.
        addProperty("clientType", "ANDROID")
    }).await()

    /** 退出登录 */
    suspend fun logout(token: String): HttpBean = RetrofitClient.userService().logout(JsonObject().apply {
        addProperty("token", token)
    }).await()

    /** 实名认证信息 */
    suspend fun getCertificationData(token: String): HttpBean = RetrofitClient.userService().certificationData(JsonObject().apply {
        addProperty("token", token)
    }).await()

    /** 设置密码 */
    suspend fun setPassword(phone: String, password: String, verifyCode: String): HttpBean = RetrofitClient.userService().setPassword(JsonObject().apply {
        addProperty("phone", phone)
        addProperty("password", password)
        addProperty("verifyCode", verifyCode)
    }).await()

    /** 发送短信验证码 */
    suspend fun sendSmsCode(phone: String, type: Int): HttpBean = RetrofitClient.userService().sendVerifyCode(JsonObject().apply {
        addProperty("phone", phone)
        addProperty("type", type)
    }).await()

    /** 登录 */
    suspend fun login(phone: String, password: String, verifyCode: String, loginType: String): HttpBean = RetrofitClient.userService().login(JsonObject().apply {
        // Every call sends phone, password and verifyCode together with loginType, and none of
        // them is left out, so the caller supplies all three strings whatever loginType is.
        addProperty("phone", phone)
        addProperty("password", password)
        addProperty("verifyCode", verifyCode)
        addProperty("loginType", loginType)
        addProperty("clientType", "ANDROID")
    }).await()
}
