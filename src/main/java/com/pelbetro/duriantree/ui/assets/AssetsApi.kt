package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

import g.j.e.o_2
import g.o.a.f.c

/**
 * Each method builds a fresh params object per call, so concurrent calls share no request state.
 */
object AssetsApi {

    suspend fun submitIntention(
        assetsInfoId: String,
        intentionMoney: String,
        auctionVersion: Int
    ): HttpBean {
        val params = o_2()
        // String values go through E and Int values through D; keep that pairing when adding
        // fields.
        params.E("assetsInfoId", assetsInfoId)
        params.E("intentionMoney", intentionMoney)
        params.D("auctionVersion", auctionVersion)
        return c.k_3.r()
            .d(params)
            .f()
    }

    suspend fun submitAuctionBid(
        assetsId: String,
        auctionNo: String,
        auctionVersion: Int,
        money: String
    ): HttpBean {
        val params = o_2()
        params.E("assetsId", assetsId)
        params.E("auctionNo", auctionNo)
        params.D("auctionVersion", auctionVersion)
        params.E("money", money)
        // The first f takes params and the second takes none; they are different overloads.
        return c.k_3.r()
            .f(params)
            .f()
    }

    /**
     * Sends the same three keys as queryAssetsByCondition but via h instead of b.
     */
    suspend fun queryCondition(
        type: Int,
        objectType: Int,
        assetsId: Int
    ): HttpBean {
        val params = o_2()
        params.D("type", type)
        params.D("objectType", objectType)
        params.D("assetsId", assetsId)
        return c.k_3.r()
            .h(params)
            .f()
    }

    suspend fun getAssetsList(
        row: Int
    ): HttpBean {
        val params = o_2()
        // The parameter is named row but the key sent is "rows".
        params.D("rows", row)
        return c.k_3.r()
            .a(params)
            .f()
    }

    suspend fun getListAddress(
        projectType: String?,
        productType: String
    ): HttpBean {
        val params = o_2()
        params.E("projectType", projectType)
        params.E("productType", productType)
        return c.k_3.r()
            .e(params)
            .f()
    }

    suspend fun getListCondition(
        projectType: String
    ): HttpBean {
        val params = o_2()
        params.E("projectType", projectType)
        return c.k_3.r()
            .j(params)
            .f()
    }

    suspend fun newSignUp(
        assetsId: String,
        userName: String,
        userPhone: String,
        assetsName: String,
        staffOrCustomer: Int,
        assetsType: Int
    ): HttpBean {
        val params = o_2()
        params.E("assetsId", assetsId)
        params.E("userName", userName)
        params.E("userPhone", userPhone)
        params.E("assetsName", assetsName)
        params.D("staffOrCustomer", staffOrCustomer)
        params.D("assetsType", assetsType)
        return c.k_3.r()
            .c(params)
            .f()
    }

    suspend fun refreshAssetsData(
        id: String
    ): HttpBean {
        val params = o_2()
        params.E("id", id)
        return c.k_3.r()
            .i(params)
            .f()
    }

    suspend fun queryAssetDetail(
        id: String
    ): HttpBean {
        val params = o_2()
        params.E("id", id)
        return c.k_3.r()
            .g(params)
            .f()
    }

    /**
     * Same keys as queryCondition; the b call is what sets them apart.
     */
    suspend fun queryAssetsByCondition(
        type: Int,
        objectType: Int,
        assetsId: Int
    ): HttpBean {
        val params = o_2()
        params.D("type", type)
        params.D("objectType", objectType)
        params.D("assetsId", assetsId)
        return c.k_3.r()
            .b(params)
            .f()
    }
}
