/*
 * Builds a JSON request body for each home-screen call and sends it through the shared Retrofit
 * API service, suspending until the reply comes back as an HttpBean. Each method creates its own
 * JsonObject, so calls share no state and can run concurrently. Optional inputs are added only
 * when present, and the two list queries read staffOrCustomer from UserManager at the time of the
 * call. All methods are suspend functions, so they must be called from a coroutine.
 */
package com.pelbetro.duriantree.ui.home.api

import android.text.TextUtils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelbetro.duriantree.bean.HttpBean

import base.lib.core.net.RetrofitClient
import app.core.base.manager.user.UserManager

object HomeRepository {

    suspend fun applyThinkTank(
        userName: String?,
        userPhone: String?,
        projectId: String,
        thinkTankServiceIds: ArrayList<Int>? = null
    ): HttpBean {
        // With Gson, a null userName or userPhone is still written, as a JSON null, not left out.
        val param = JsonObject()
        param.addProperty("userName", userName)
        param.addProperty("userPhone", userPhone)
        param.addProperty("projectId", projectId)
        // The array is always sent, so a null thinkTankServiceIds yields an empty array; a list of
        // 3 and 7 is sent as [3,7].
        var serviceIds = JsonArray()
        thinkTankServiceIds?.forEach {
            serviceIds.add(it)
        }
        param.add("thinkTankServiceIds",serviceIds)
        return RetrofitClient.apiService().applyThinkTank(param).await()
    }

    suspend fun getBanners(): HttpBean {
        val param = JsonObject()
        param.addProperty("bannerType", 1)
        return RetrofitClient.apiService().getBanners(param).await()
    }

    suspend fun bindBankCard(
        assetsInfoId: String,
        orderId: String,
        bankCardNumber: String,
        paymentBank: String,
        bankOfDeposit: String,
        imgs: Map<String, String>
    ): HttpBean {
        val param = JsonObject()
        param.addProperty("assetsInfoId", assetsInfoId)
        param.addProperty("orderId", orderId)
        param.addProperty("bankCardNumber", bankCardNumber)
        param.addProperty("paymentBank", paymentBank)
        param.addProperty("bankOfDeposit", bankOfDeposit)
        // Image entries become top-level fields, and JsonObject replaces an existing key, so an
        // image key such as "orderId" would overwrite the value set above.
        imgs.forEach {
            param.addProperty(it.key, it.value)
        }
        return RetrofitClient.apiService().bindBankCard(param).await()
    }

    suspend fun getAccountInfo(): HttpBean {
        val param = JsonObject()
        // The request still carries an empty JSON object as its body.
        return RetrofitClient.apiService().getAccountInfo(param).await()
    }

    suspend fun checkVersion(): HttpBean {
        val param = JsonObject()
        // The version is a fixed string here, not read from the installed package, so it must be
        // changed by hand for each release.
        param.addProperty("version", "1.2.5")
        param.addProperty("type", 1)
        return RetrofitClient.apiService().checkVersion(param).await()
    }

    suspend fun getOssUrl(ossKey: String): HttpBean {
        val param = JsonObject()
        param.addProperty("ossKey", ossKey)
        return RetrofitClient.apiService().getOssUrl(param).await()
    }

    suspend fun getLatestNotices(): HttpBean {
        val param = JsonObject()
        // Only the first page is requested and no rows field is sent.
        param.addProperty("page", 1)
        return RetrofitClient.apiService().getLatestNotices(param).await()
    }

    suspend fun getNoticeList(page: Int, rows: Int, noticeTypeId: String?): HttpBean {
        val param = JsonObject()
        param.addProperty("page", page)
        param.addProperty("rows", rows)
        // Only null is left out; an empty noticeTypeId is still sent, unlike the isEmpty checks
        // used elsewhere.
        if (noticeTypeId != null) {
            param.addProperty("noticeTypeId", noticeTypeId)
        }
        return RetrofitClient.apiService().getNoticeList(param).await()
    }

    suspend fun getProjectDetail(id: String, projectType: Int): HttpBean {
        val param = JsonObject()
        param.addProperty("id", id)
        param.addProperty("projectType", projectType)
        return RetrofitClient.apiService().getProjectDetail(param).await()
    }

    suspend fun getAssetsList(
        projectType: Int,
        conditions: HashMap<String, String>?,
        page: Int,
        rows: Int,
        assetsName: String?
    ): HttpBean {
        val param = JsonObject()
        param.addProperty("projectType", projectType)
        param.addProperty("page", page)
        param.addProperty("rows", rows)
        // isEmpty is false for both null and "", so assetsName is non-null inside this branch and
        // the elvis only satisfies the type.
        if (!TextUtils.isEmpty(assetsName)) {
            param.addProperty("assetsName", assetsName?:"")
        }
        param.addProperty("staffOrCustomer", UserManager.getInstance().staffOrCustomer())
        // "999" means "all" for city/area and is sent as an empty filter
        conditions?.keys?.forEach {
            // Any key other than city and area is copied verbatim, so {"city":"999","type":"2"}
            // sends city "" and type "2".
            when (it) {
                "city" -> {
                    if (conditions[it] == "999") {
                        param.addProperty("city", "")
                    } else {
                        param.addProperty(it, conditions[it])
                    }
                }
                "area" -> {
                    if (conditions[it] == "999") {
                        param.addProperty("area", "")
                    } else {
                        param.addProperty(it, conditions[it])
                    }
                }
                else -> param.addProperty(it, conditions[it])
            }
        }
        return RetrofitClient.apiService().getAssetsList(param).await()
    }

    suspend fun getStaffDetail(id: String, staffOrCustomer: Int?): HttpBean {
        val param = JsonObject()
        param.addProperty("id", id)
        // A null staffOrCustomer is written as a JSON null rather than omitted.
        param.addProperty("staffOrCustomer", staffOrCustomer)
        return RetrofitClient.apiService().getStaffDetail(param).await()
    }

    suspend fun getAssetsOrder(assetsInfoId: String, orderId: Int): HttpBean {
        val param = JsonObject()
        param.addProperty("assetsInfoId", assetsInfoId)
        // A negative orderId, such as -1, means no order and drops the field; 0 is still sent.
        if (orderId > -1) {
            param.addProperty("orderId", orderId)
        }
        return RetrofitClient.apiService().getAssetsOrder(param).await()
    }

    suspend fun getProductList(
        productType: String?,
        productName: String?,
        conditions: HashMap<String, String>?,
        page: Int,
        rows: Int
    ): HttpBean {
        val param = JsonObject()
        if (!TextUtils.isEmpty(productType)){
            param.addProperty("productType", productType ?: "")
        }
        if (!TextUtils.isEmpty(productName)){
            param.addProperty("productName", productName ?: "")
        }
        param.addProperty("page", page)
        param.addProperty("rows", rows)
        param.addProperty("staffOrCustomer", UserManager.getInstance().staffOrCustomer())
        // "999" means "all"; an unrestricted area also clears province and city. "area" is taken
        // last, so a "province" or "city" entry cannot overwrite those blanks.
        conditions?.keys?.sortedBy { it == "area" }?.forEach {
            when (it) {
                "city" -> {
                    if (conditions[it] == "999") {
                        param.addProperty("city", "")
                    } else {
                        param.addProperty(it, conditions[it])
                    }
                }
                "area" -> {
                    // An area other than "999" sets only area and leaves any province or city that
                    // was sent unchanged.
                    if (conditions[it] == "999") {
                        param.addProperty("province", "")
                        param.addProperty("city", "")
                        param.addProperty("area", "")
                    } else {
                        param.addProperty(it, conditions[it])
                    }
                }
                else -> param.addProperty(it, conditions[it])
            }
        }
        return RetrofitClient.apiService().getProductList(param).await()
    }

    suspend fun getAssetsInfo(
        assetsInfoId: String,
        objectType: Int
    ): HttpBean {
        val param = JsonObject()
        param.addProperty("assetsInfoId", assetsInfoId)
        // Both fields are required by the signature, so nothing is omitted here, unlike the paged
        // list queries.
        param.addProperty("objectType", objectType)
        return RetrofitClient.apiService().getAssetsInfo(param).await()
    }

    suspend fun getProjects(
        rows: Int,
        page: Int
    ): HttpBean {
        val param = JsonObject()
        // JSON field order does not matter, so rows coming before page has no effect on the
        // request.
        param.addProperty("rows", rows)
        param.addProperty("page", page)
        return RetrofitClient.apiService().getProjects(param).await()
    }

}
