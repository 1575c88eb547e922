/*
 * Wraps the app's home and account HTTP endpoints as suspend functions that each return an
 * HttpBean, so callers must invoke them from a coroutine. Every function builds a fresh Gson
 * JsonObject from its arguments, passes it to a method of RetrofitClient.homeService() or
 * RetrofitClient.userService(), and awaits the result. The object keeps no state of its own, so
 * calls can be made in any order. None of the functions reads the HttpBean it returns; checking
 * and unpacking it is left to callers.
 */
package com.pelbetro.duriantree.ui.home.api

import base.lib.core.net.RetrofitClient
import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean

object HomeApi {
    /** 获取首页数据 */
    suspend fun getHomeData(): HttpBean = RetrofitClient.homeService().homeData().await()

    /** 获取对应阶段竞标数据 */
    suspend fun getBidInfo(bidPhase: Int): HttpBean = RetrofitClient.homeService().bidInfo(JsonObject().apply {
        addProperty("bidPhase", bidPhase)
    }).await()

    /** 更换手机号 */
    suspend fun changePhone(phone: String, verifyCode: String, newPhone: String): HttpBean = RetrofitClient.userService().changePhone(JsonObject().apply {
        addProperty("phone", phone)
        addProperty("verifyCode", verifyCode)
        addProperty("newPhone", newPhone)
    }).await()

    /** 获取OSS上传令牌 */
    suspend fun getUploadToken(ossKey: String): HttpBean = RetrofitClient.userService().ossToken(JsonObject().apply {
        addProperty("ossKey", ossKey)
    }).await()

    /** 获取拍品列表 */
    suspend fun listObjects(objectType: Int?, page: Int, rows: Int, assetsName: String?): HttpBean = RetrofitClient.homeService().objectList(JsonObject().apply {
        // Gson's addProperty stores a null objectType as JSON null rather than dropping the key,
        // so the field is still present in the body.
        addProperty("objectType", objectType)
        addProperty("page", page)
        addProperty("rows", rows)
        // the search key of the followed lists; null lists them all
        addProperty("assetsName", assetsName)
    }).await()

    /** 获取消息列表 */
    suspend fun listMessages(msgType: Int?, page: Int, rows: Int): HttpBean = RetrofitClient.homeService().messageList(JsonObject().apply {
        // As with objectType, a null msgType becomes a JSON null in the body rather than an absent
        // key.
        addProperty("msgType", msgType)
        addProperty("page", page)
        addProperty("rows", rows)
    }).await()

    /** 获取APP配置信息 */
    suspend fun getAppConfig(): HttpBean = RetrofitClient.homeService().appConfig().await()

    /** 实名认证 */
    suspend fun verifyRealName(idCard: String, realName: String): HttpBean = RetrofitClient.homeService().realNameAuth(JsonObject().apply {
        addProperty("idCard", idCard)
        addProperty("realName", realName)
    }).await()

    /** 发送短信验证码 */
    suspend fun sendVerifyCode(phone: String, type: Int): HttpBean = RetrofitClient.userService().sendVerifyCode(JsonObject().apply {
        // This uses the same endpoint and body as LoginApi.sendSmsCode, and type is passed through
        // unchanged.
        addProperty("phone", phone)
        addProperty("type", type)
    }).await()

    /** 更新用户资料 */
    suspend fun updateProfileField(address: String, img: String, type: Int): HttpBean = RetrofitClient.userService().updateUserInfo(JsonObject().apply {
        // Only one field is sent per call: type 1 sends {"address": address} and ignores img,
        // while any other type, for example 2, sends {"img": img} and ignores address, so callers
        // still pass something for the unused argument.
        if (type == 1) {
            addProperty("address", address)
        } else {
            addProperty("img", img)
        }
    }).await()

    /** 获取拍品详情 */
    suspend fun getItemDetail(id: Int): HttpBean = RetrofitClient.homeService().objectDetail(JsonObject().apply {
        addProperty("id", id)
    }).await()

    /** 绑定推送ID */
    suspend fun bindPushId(pushId: String?): HttpBean = RetrofitClient.homeService().bindPushId(JsonObject().apply {
        // A null pushId is kept as a JSON null in the request body.
        addProperty("pushId", pushId)
    }).await()

    /** 验证原手机号 */
    suspend fun verifyOldPhone(phone: String, verifyCode: String, password: String): HttpBean = RetrofitClient.userService().verifyOldPhone(JsonObject().apply {
        addProperty("phone", phone)
        addProperty("verifyCode", verifyCode)
        addProperty("password", password)
    }).await()

    /** 忘记密码 */
    suspend fun resetPassword(phone: String, verifyCode: String, password: String): HttpBean = RetrofitClient.userService().resetPassword(JsonObject().apply {
        addProperty("phone", phone)
        addProperty("verifyCode", verifyCode)
        addProperty("password", password)
    }).await()
}
