/*
 * Backs the user screens by turning each remote request into an update of one LiveData field that
 * views observe. Every public method hands BaseViewModel.launch three parts: the request, an error
 * callback and a success callback. On success, most methods re-parse the untyped response data
 * with Gson into the bean that field holds, while the others post the server's msg text or the
 * success flag instead. Failures from most requests land in the one shared error field. Results
 * arrive only through the fields, so a later request of the same kind overwrites the value an
 * earlier one posted.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Bidding
import com.pelbetro.duriantree.bean.BiddingCount
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.bean.MessageBean
import com.pelbetro.duriantree.bean.UserInfo
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog
import com.pelbetro.duriantree.ui.home.api.HomeApi
import com.pelbetro.duriantree.ui.home.viewmodel.FollowListCoroutine
import com.pelbetro.duriantree.ui.home.viewmodel.FollowingListTypeToken
import com.pelbetro.duriantree.ui.home.viewmodel.MessageListCoroutine
import com.pelbetro.duriantree.ui.home.viewmodel.MessageListTypeToken
import com.pelbetro.duriantree.ui.home.viewmodel.UpdatePushIdCoroutine
import com.pelbetro.duriantree.ui.home.viewmodel.UpdatePushIdLogger
import com.pelbetro.duriantree.ui.home.viewmodel.UpdatePushIdPairHandler
import com.pelbetro.duriantree.ui.home.viewmodel.UpdateStateCoroutine
import com.pelbetro.duriantree.ui.home.viewmodel.UpdateStateErrorCoroutine

/**
 * Holds the user-screen state; every request given a loading dialog shows it and dismisses it in
 * both the error and the success callback.
 */
class UserViewModel : BaseViewModel() {
    /**
     * Latest bid counts, filled only by loadBiddingCount; the public getter returns this same
     * object, as do the other paired getters below.
     */
    private val mBiddingCount: MutableLiveData<BiddingCount> = MutableLiveData()
    val biddingCount: MutableLiveData<BiddingCount>
        get() = mBiddingCount

    private val mUserInfo: MutableLiveData<UserInfo> = MutableLiveData()
    val userInfo: MutableLiveData<UserInfo>
        get() = mUserInfo

    private val mBidding: MutableLiveData<DataWrapper<Bidding>> = MutableLiveData()
    val bidding: MutableLiveData<DataWrapper<Bidding>>
        get() = mBidding

    /**
     * Holds the server's msg text from verifyIdentity, not a parsed payload.
     */
    private val mIdentification: MutableLiveData<String> = MutableLiveData()
    val identification: MutableLiveData<String>
        get() = mIdentification

    private val mSendSms: MutableLiveData<String> = MutableLiveData()
    val sendSms: MutableLiveData<String>
        get() = mSendSms

    /**
     * Written by both verifyOldPhone and bindNewPhone, so an observer can only tell which step
     * produced a value by which method it called last.
     */
    private val modifyPhone: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Receives the success flag of updateAddress and is exposed through getModifyAddress.
     */
    private val modifyAddress: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Shared by every request except uploadDeviceId and readMessage, so a value only says that
     * some call failed, and a later failure replaces an earlier message.
     */
    private val mError: MutableLiveData<String> = MutableLiveData()
    val error: MutableLiveData<String>
        get() = mError

    private val mFileUrl: MutableLiveData<String> = MutableLiveData()
    val fileUrl: MutableLiveData<String>
        get() = mFileUrl

    private val mMessageListData: MutableLiveData<DataWrapper<MessageBean>> = MutableLiveData()
    val messageListData: MutableLiveData<DataWrapper<MessageBean>>
        get() = mMessageListData

    private val mReadMessageData: MutableLiveData<Boolean> = MutableLiveData()
    val readMessageData: MutableLiveData<Boolean>
        get() = mReadMessageData

    private val mFollowings: MutableLiveData<DataWrapper<Following>> = MutableLiveData()
    val followings: MutableLiveData<DataWrapper<Following>>
        get() = mFollowings

    fun getModifyAddress(): MutableLiveData<Boolean> = modifyAddress

    fun getModifyPhone(): MutableLiveData<Boolean> = modifyPhone

    /**
     * address, img and type travel together in one call; only result.success is posted, and the
     * response data is ignored.
     */
    fun updateAddress(address: String, img: String, type: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { HomeApi.updateProfileField(address = address, img = img, type = type) },
            { error ->
                loadingDialog.dismiss()
                // Only the second part of the error pair, the message string, is posted.
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                modifyAddress.value = result.success
            }
        )
    }

    fun verifyOldPhone(phone: String, verifyCode: String, password: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { HomeApi.verifyOldPhone(phone = phone, verifyCode = verifyCode, password = password) },
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                // Re-serialise the untyped payload and parse it into the expected type
                val toJson = Gson().toJson(result.data)
                // Example: a data value of true is written as the text "true" and parses back to
                // Boolean true; if data is null, Gson writes "null" and parses it back to null, so
                // observers of modifyPhone must accept null.
                modifyPhone.value = Gson().fromJson(toJson, object : TypeToken<Boolean>() {}.type)
            }
        )
    }

    fun loadBiddingCount(loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            biddingCountCoroutine(),
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                // The same round trip for an object payload: the generic structure from the first
                // parse is written back to JSON and read again with the BiddingCount type.
                val toJson = Gson().toJson(result.data)
                mBiddingCount.value = Gson().fromJson(toJson, object : TypeToken<BiddingCount>() {}.type)
            }
        )
    }

    /**
     * A null loadingDialog runs the request with no dialog, because the ?. calls then skip both
     * show and dismiss.
     */
    fun loadBiddingList(bidPhase: Int, loadingDialog: LoadingDialog?) {
        loadingDialog?.show()
        launch(
            biddingListCoroutine(bidPhase),
            { error ->
                loadingDialog?.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog?.dismiss()
                val toJson = Gson().toJson(result.data)
                // The anonymous TypeToken subclass keeps the Bidding argument of DataWrapper at
                // runtime; a plain class literal would lose it to erasure, and Gson would then
                // build the wrapper's items as generic maps.
                mBidding.value = Gson().fromJson(toJson, object : TypeToken<DataWrapper<Bidding>>() {}.type)
            }
        )
    }

    /**
     * phone, newPhone and verifyCode are passed by name to bindNewPhoneCoroutine, and the reply
     * goes to the same modifyPhone field that verifyOldPhone uses.
     */
    fun bindNewPhone(phone: String, newPhone: String, verifyCode: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            bindNewPhoneCoroutine(phone = phone, verifyCode = verifyCode, newPhone = newPhone),
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                val toJson = Gson().toJson(result.data)
                modifyPhone.value = Gson().fromJson(toJson, object : TypeToken<Boolean>() {}.type)
            }
        )
    }

    fun loadFileUrl(ossKey: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            fileUrlByKeyCoroutine(ossKey),
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                val toJson = Gson().toJson(result.data)
                // Writes through the public fileUrl getter, which returns mFileUrl itself, so this
                // is the same field that observers of fileUrl see.
                fileUrl.value = Gson().fromJson(toJson, object : TypeToken<String>() {}.type)
            }
        )
    }

    fun loadUserInfo(loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            userInfoCoroutine(),
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                val toJson = Gson().toJson(result.data)
                mUserInfo.value = Gson().fromJson(toJson, object : TypeToken<UserInfo>() {}.type)
            }
        )
    }

    fun verifyIdentity(idCard: String, realName: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            identificationCoroutine(idCard = idCard, name = realName),
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                // Posts result.msg, the server's text, rather than parsing data; sendSms does the
                // same with its reply.
                mIdentification.value = result.msg
            }
        )
    }

    fun sendSms(phone: String, type: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                HomeApi.sendVerifyCode(phone = phone, type = type)
            },
            { error ->
                loadingDialog.dismiss()
                mError.value = error.second
            },
            { result ->
                loadingDialog.dismiss()
                mSendSms.value = result.msg
            }
        )
    }

    /** 上传推送设备id */
    fun uploadDeviceId(deviceId: String?) {
        // Uses no dialog and no shared error field: failures go to UpdatePushIdPairHandler and
        // results to UpdatePushIdLogger, and deviceId is passed on as given, null included.
        launch({ UpdatePushIdCoroutine(deviceId) }, { UpdatePushIdPairHandler(it) }, { UpdatePushIdLogger(it) })
    }

    /** A null msgType lists every type. */
    fun loadMessageList(msgType: Int?, page: Int, size: Int) {
        // Runs without a dialog; page and size are passed through unchanged, and each reply
        // replaces the previous page in mMessageListData rather than adding to it.
        launch(
            { MessageListCoroutine(msgType, page, size)() },
            { error -> mError.value = error.second },
            { result ->
                val toJson = Gson().toJson(result.data)
                // MessageListTypeToken supplies the DataWrapper<MessageBean> type that the methods
                // above build inline with anonymous tokens.
                mMessageListData.value = Gson().fromJson(toJson, MessageListTypeToken().type)
            }
        )
    }

    /** Opening a message marks it read on the server. */
    fun readMessage(id: Int) {
        // Success posts true without looking at the result, and errors go to
        // UpdateStateErrorCoroutine instead of mError, so a failed mark-read produces no message
        // through this view model.
        launch({ UpdateStateCoroutine(id)() }, { error -> UpdateStateErrorCoroutine()(error) }, { mReadMessageData.value = true })
    }

    /** 关注列表; objectType 0 资产推荐, 1 法拍, 2 招商推介, 3 抵押物 */
    fun loadFollowing(objectType: Int, page: Int, size: Int, assetsName: String?) {
        // As in loadMessageList, each reply replaces mFollowings, and assetsName is passed as
        // given, null included.
        launch(
            { FollowListCoroutine(objectType, page, size, assetsName) },
            { error -> mError.value = error.second },
            { result ->
                val toJson = Gson().toJson(result.data)
                mFollowings.value = Gson().fromJson(toJson, FollowingListTypeToken().type)
            }
        )
    }
}
