/*
 * Turns asset, auction, follow and lookup requests into suspend calls. Each method packs its
 * arguments into a Gson JsonObject under fixed key names and hands it to the matching method on
 * RetrofitClient.apiService(). It then suspends on await() and returns the HttpBean as it comes
 * back, without inspecting it. No state is shared between calls, so they need no particular order.
 * The small invokable classes in this package each hold one call's arguments and forward them to a
 * method here.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

import base.lib.core.net.RetrofitClient
import com.google.gson.JsonObject

object AssetsApi {

    /**
     * intentionMoney is stored as a JSON string, so whatever formatting the caller gives it is
     * passed on as is.
     */
    suspend fun submitIntention(
        assetsInfoId: String,
        intentionMoney: String,
        auctionVersion: Int
    ): HttpBean {
        val params = JsonObject()
        // String values go in as strings and Int values as numbers; keep that pairing when
        // adding fields.
        params.addProperty("assetsInfoId", assetsInfoId)
        params.addProperty("intentionMoney", intentionMoney)
        params.addProperty("auctionVersion", auctionVersion)
        return RetrofitClient.apiService()
            .addIntention(params)
            .await()
    }

    /**
     * The asset key here is assetsId, while submitIntention sends assetsInfoId. auctionVersion
     * goes as a JSON number and money as a string.
     */
    suspend fun submitAuctionBid(
        assetsId: String,
        auctionNo: String,
        auctionVersion: Int,
        money: String
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("assetsId", assetsId)
        params.addProperty("auctionNo", auctionNo)
        params.addProperty("auctionVersion", auctionVersion)
        params.addProperty("money", money)
        return RetrofitClient.apiService()
            .addOfferPrice(params)
            .await()
    }

    /**
     * Sends the same three keys as unFollow but to follow instead of unfollow.
     */
    suspend fun follow(
        type: Int,
        objectType: Int,
        assetsId: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("type", type)
        params.addProperty("objectType", objectType)
        params.addProperty("assetsId", assetsId)
        return RetrofitClient.apiService()
            .follow(params)
            .await()
    }

    /**
     * The parameter is named row, but its value is sent under the key rows.
     */
    suspend fun getHotKeywordList(
        row: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("rows", row)
        return RetrofitClient.apiService()
            .hotKeywords(params)
            .await()
    }

    /**
     * projectType may be null, in which case Gson's addProperty stores JsonNull under that key
     * instead of a string.
     */
    suspend fun getListAddress(
        projectType: String?,
        productType: String
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("projectType", projectType)
        params.addProperty("productType", productType)
        return RetrofitClient.apiService()
            .listAddress(params)
            .await()
    }

    suspend fun getListCondition(
        projectType: String
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("projectType", projectType)
        return RetrofitClient.apiService()
            .listCondition(params)
            .await()
    }

    /**
     * NewSignUpCoroutine passes its fields here by position, so four of them share the String type
     * and a swap would not be caught by the compiler. staffOrCustomer and assetsType are sent as
     * numbers.
     */
    suspend fun newSignUp(
        assetsId: String,
        userName: String,
        userPhone: String,
        assetsName: String,
        staffOrCustomer: Int,
        assetsType: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("assetsId", assetsId)
        params.addProperty("userName", userName)
        params.addProperty("userPhone", userPhone)
        params.addProperty("assetsName", assetsName)
        params.addProperty("staffOrCustomer", staffOrCustomer)
        params.addProperty("assetsType", assetsType)
        return RetrofitClient.apiService()
            .newSignUp(params)
            .await()
    }

    /**
     * This method and refreshAuctionData send the same single id key; only the endpoint differs.
     */
    suspend fun refreshAssetsData(
        id: String
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("id", id)
        return RetrofitClient.apiService()
            .assetsData(params)
            .await()
    }

    suspend fun refreshAuctionData(
        id: String
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("id", id)
        return RetrofitClient.apiService()
            .auctionData(params)
            .await()
    }

    /**
     * Same keys as follow; the unfollow call is what sets them apart.
     */
    suspend fun unFollow(
        type: Int,
        objectType: Int,
        assetsId: Int
    ): HttpBean {
        val params = JsonObject()
        params.addProperty("type", type)
        params.addProperty("objectType", objectType)
        params.addProperty("assetsId", assetsId)
        return RetrofitClient.apiService()
            .unfollow(params)
            .await()
    }
}
