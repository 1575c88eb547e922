package com.pelbetro.duriantree.ui.pay

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.BalanceDetail
import com.pelbetro.duriantree.bean.OrderDetail
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

/**
 * All three requests report failures through the same error, so an observer cannot tell which
 * call failed.
 */
class OrderViewModel : BaseViewModel() {

    val mBalanceDetail = MutableLiveData<BalanceDetail>()
    val mCommitBalance = MutableLiveData<String>()
    val orderDetails = MutableLiveData<OrderDetail>()
    val error = MutableLiveData<String>()

    fun commitBalance(assetsInfoId: String, orderId: Int, reCommitBalance: Int, bankCardNumber: String, paymentBank: String, bankOfDeposit: String, imgs: Map<String, String>, loadingDialog: LoadingDialog) {
        // The dialog is shown before the request starts, and both the failure and success
        // callbacks dismiss it.
        loadingDialog.show()
        launch({
            PayApi.submitPayment(assetsInfoId, orderId, reCommitBalance, bankCardNumber, paymentBank, bankOfDeposit, imgs)
        }, {
            loadingDialog.dismiss()
            error.postValue(it.second)
        }, {
            loadingDialog.dismiss()
            // Only the response message is passed on, and the response data is not used.
            mCommitBalance.postValue(it.msg)
        })
    }

    fun getBalanceDetail(orderId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({
            PayApi.fetchOrderDetail(orderId)
        }, {
            loadingDialog.dismiss()
            error.postValue(it.second)
        }, {
            loadingDialog.dismiss()
            // The response data is untyped, so it is serialized again and parsed into the bean
            val content = Gson().toJson(it.data)
            // If the response data is null, toJson yields "null" and fromJson returns null, so
            // The posted detail can be null.
            mBalanceDetail.postValue(Gson().fromJson<BalanceDetail>(content, object : TypeToken<BalanceDetail>() {}.type))
        })
    }

    fun fetchOrderDetails(orderId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({
            PayApi.fetchBondStatus(orderId)
        }, {
            loadingDialog.dismiss()
            error.postValue(it.second)
        }, {
            loadingDialog.dismiss()
            // The response data is untyped, so it is serialized again and parsed into the bean
            val content = Gson().toJson(it.data)
            // The posted detail can be null in the same way.
            orderDetails.postValue(Gson().fromJson<OrderDetail>(content, object : TypeToken<OrderDetail>() {}.type))
        })
    }
}
