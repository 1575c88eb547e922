/*
 * Runs account requests (login, sending an SMS code, password reset, registration, logout and
 * fetching certification data) through BaseViewModel.launch and publishes each outcome to LiveData
 * fields that the screens observe. Each method first shows the given dialog, then passes launch
 * three lambdas: the LoginApi request, a handler that posts the second component of its argument
 * to mError, and a handler that turns the response into a bean or its msg text. Both handlers
 * dismiss the dialog, so it is hidden however the call ends.
 */
package com.pelbetro.duriantree.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData

import com.pelbetro.duriantree.bean.CertificationData
import com.pelbetro.duriantree.bean.LoginBean
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog
import com.pelbetro.duriantree.ui.login.api.LoginApi

class LoginViewModel : BaseViewModel() {
    val mLogin = MutableLiveData<LoginBean>()
    val mSendSms = MutableLiveData<String>()
    /**
     * Set by certification(), which calls LoginApi.register, and holds the registration response
     * parsed as a LoginBean.
     */
    val mVerify = MutableLiveData<LoginBean>()
    val mCertification = MutableLiveData<CertificationData>()
    val mResetPass = MutableLiveData<String>()
    val mLogout = MutableLiveData<String>()
    /**
     * All six methods share this field, so an observer cannot tell from it alone which request
     * produced the message.
     */
    val mError = MutableLiveData<String>()


    fun userLogin(phone: String, password: String, verifyCode: String, loginType: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                LoginApi.login(phone, password, verifyCode, loginType)
            },
            {
                loadingDialog.dismiss()
                // LiveData's value setter must run on the main thread, so this code relies on
                // launch invoking these handlers there.
                mError.value = it.second
            },
            { result ->
                loadingDialog.dismiss()
                mLogin.value = result.toBean<LoginBean>()
            })
    }

    fun sendSms(phone: String, type: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                LoginApi.sendSmsCode(phone, type)
            },
            {
                loadingDialog.dismiss()
                mError.value = it.second
            },
            { result ->
                loadingDialog.dismiss()
                // Only the response's msg text is published, not a parsed bean.
                mSendSms.value = result.msg
            })
    }

    fun resetPassword(phone: String, password: String, verifyCode: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                LoginApi.setPassword(phone, password, verifyCode)
            },
            {
                mError.value = it.second
                loadingDialog.dismiss()
            },
            { result ->
                mResetPass.value = result.msg
                loadingDialog.dismiss()
            })
    }

    fun certification(idCard: String, realName: String, password: String, phone: String, verifyCode: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                LoginApi.register(idCard, realName, password, phone, verifyCode)
            },
            {
                mError.value = it.second
                loadingDialog.dismiss()
            },
            { result ->
                loadingDialog.dismiss()
                mVerify.value = result.toBean<LoginBean>()
            })
    }

    fun logout(token: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { LoginApi.logout(token) },
            {
                loadingDialog.dismiss()
                mError.value = it.second
            },
            { result ->
                loadingDialog.dismiss()
                mLogout.value = result.msg
            })
    }

    fun getCertificationData(token:String,loadingDialog: LoadingDialog){
        loadingDialog.show()
        launch(
            {LoginApi.getCertificationData(token)},
            {
                loadingDialog.dismiss()
                mError.value = it.second
            },
            { result ->
                mCertification.value = result.toBean<CertificationData>()
                loadingDialog.dismiss()
            })
    }
}
