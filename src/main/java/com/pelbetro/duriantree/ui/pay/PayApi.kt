package com.pelbetro.duriantree.ui.pay

import base.lib.core.net.RetrofitClient

import com.pelbetro.duriantree.bean.HttpBean

import com.google.gson.JsonObject

/**
 * 支付相关请求Api
 */
object PayApi {

  /**
   * 提交尾款支付凭证
   * @param assetsInfoId 标的id
   * @param orderId 订单id
   * @param reCommitBalance 提交的尾款
   * @param bankCardNumber 银行卡号
   * @param paymentBank 付款银行
   * @param bankOfDeposit 开户行
   * @param imgs 图片集合
   */
  suspend fun submitPayment(
      assetsInfoId: String,
      orderId: Int,
      reCommitBalance: Int,
      bankCardNumber: String,
      paymentBank: String,
      bankOfDeposit: String,
      imgs: Map<String, String>
  ): HttpBean {
    // Integer fields go in as numbers and string fields as strings.
    val params = JsonObject()
    params.addProperty("assetsInfoId", assetsInfoId)
    params.addProperty("orderId", orderId)
    params.addProperty("reCommitBalance", reCommitBalance)
    params.addProperty("bankCardNumber", bankCardNumber)
    params.addProperty("paymentBank", paymentBank)
    params.addProperty("bankOfDeposit", bankOfDeposit)
    // Each image entry is sent as its own top-level field under its map key, after the fixed
    // fields.
    for ((key, value) in imgs) {
      params.addProperty(key, value)
    }
    return RetrofitClient.apiService().submitBalance(params).await()
  }

  /**
   * 获取订单详情
   * @param orderId 订单id
   */
  suspend fun fetchOrderDetail(orderId: Int): HttpBean {
    val params = JsonObject()
    params.addProperty("orderId", orderId)
    return RetrofitClient.apiService().orderInfo(params).await()
  }

  /**
   * 获取保证金详情
   * @param orderId 订单id
   */
  suspend fun fetchBondStatus(orderId: Int): HttpBean {
    // Sends the same single orderId field as fetchOrderDetail, but to the bondInfo endpoint.
    val params = JsonObject()
    params.addProperty("orderId", orderId)
    return RetrofitClient.apiService().bondInfo(params).await()
  }
}
