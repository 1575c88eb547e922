package com.pelbetro.duriantree.ui.pay

import app.common.core.net.ApiClient

import com.pelbetro.duriantree.bean.HttpBean

import g.j.e.o_2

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
    // Integer fields go through D and string fields through E.
    val params = o_2()
    params.E("assetsInfoId", assetsInfoId)
    params.D("orderId", orderId)
    params.D("reCommitBalance", reCommitBalance)
    params.E("bankCardNumber", bankCardNumber)
    params.E("paymentBank", paymentBank)
    params.E("bankOfDeposit", bankOfDeposit)
    // Each image entry is sent as its own top-level field under its map key, after the fixed
    // fields.
    for ((key, value) in imgs) {
      params.E(key, value)
    }
    return ApiClient.api().submitBalance(params).f()
  }

  /**
   * 获取订单详情
   * @param orderId 订单id
   */
  suspend fun fetchOrderDetail(orderId: Int): HttpBean {
    val params = o_2()
    params.D("orderId", orderId)
    return ApiClient.api().orderInfo(params).f()
  }

  /**
   * 获取保证金详情
   * @param orderId 订单id
   */
  suspend fun fetchBondStatus(orderId: Int): HttpBean {
    // Sends the same single orderId field as fetchOrderDetail, but to the bondInfo endpoint.
    val params = o_2()
    params.D("orderId", orderId)
    return ApiClient.api().bondInfo(params).f()
  }
}
