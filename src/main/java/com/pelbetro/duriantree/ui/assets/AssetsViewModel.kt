/*
 * Runs the asset screens' server calls and hands each result to the UI through LiveData holders.
 * Every public method starts the work through the inherited launch, passing a request lambda, a
 * failure lambda that reads its message from it.second, and a success lambda. Success results are
 * either message text or data converted to typed beans, posted to a holder chosen by the method
 * and sometimes by an argument. Methods that take a LoadingDialog show it first and dismiss it in
 * both branches. The holders are the only state shared between calls.
 */
package com.pelbetro.duriantree.ui.assets

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.pelbetro.duriantree.bean.Area
import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.bean.Condition
import com.pelbetro.duriantree.bean.Intention
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

class AssetsViewModel : BaseViewModel() {

    /**
     * Each holder below is written only through postValue in this class. If several values are
     * posted before the main thread runs, observers see just the last one.
     */
    val mAddIntention = MutableLiveData<List<Intention>>()
    val mAddOfferPrice = MutableLiveData<String>()
    val mAddOfferError = MutableLiveData<String>()
    val mNewSignUp = MutableLiveData<String>()
    val mAuctionData = MutableLiveData<AuctionData>()
    val mArea = MutableLiveData<List<Area>>()
    /**
     * A MutableList holder apart from mArea, filled only by loadListAddress2.
     */
    val area2 = MutableLiveData<MutableList<Area>>()
    val condition = MutableLiveData<Condition>()
    val foreCondition = MutableLiveData<Condition>()
    /**
     * Written by follow and also by unFollow's fallback branch, so observers may receive either of
     * two texts here.
     */
    val mFollow = MutableLiveData<String>()
    val unFollowCollateral = MutableLiveData<String>()
    val unFollowMortgage = MutableLiveData<String>()
    val unFollowInvest = MutableLiveData<String>()
    val unFollowForeClosure = MutableLiveData<String>()
    val hotKeywordList = MutableLiveData<List<String>>()
    /**
     * Collects failure messages from every method except addOfferPrice.
     */
    val error = MutableLiveData<String>()

    fun newSignUp(assetsId: String, userName: String, userPhone: String, assetsName: String, staffOrCustomer: Int, assetsType: Int, loadingDialog: LoadingDialog) {
        // The dialog is dismissed in both the failure and the success lambda, so neither outcome
        // leaves it open.
        loadingDialog.show()
        launch(
            { NewSignUpCoroutine(assetsId, userName, userPhone, assetsName, staffOrCustomer, assetsType)() },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // Passes on the message text from the server response unchanged.
                mNewSignUp.postValue(it.msg)
            })
    }

    fun refreshAssetsData(id: String) {
        // No loading dialog here; a failure only reaches error.
        launch(
            { RefreshAssetsDataCoroutine(id)() },
            {
                error.postValue(it.second)
            },
            {
                // The loosely typed data is turned back into JSON and parsed with a TypeToken
                // subclass, whose type keeps the generic parameter that erasure would otherwise
                // drop.
                val jsonList = Gson().toJson(it.data)
                // Posts to the same holder as refreshAuctionData. The two methods differ only in
                // the request made and in the token used for parsing.
                mAuctionData.postValue(Gson().fromJson<AuctionData>(jsonList, AssetsDataTypeToken().type))
            }
        )
    }

    fun refreshAuctionData(id: String) {
        launch(
            { RefreshAuctionDataCoroutine(id)() },
            {
                error.postValue(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                // A result from this call replaces any value that refreshAssetsData posted
                // earlier, and the reverse also holds.
                mAuctionData.postValue(Gson().fromJson<AuctionData>(jsonList, AuctionDataTypeToken().type))
            }
        )
    }

    fun unFollow(type: Int, objectType: Int, assetsId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { UnFollowCoroutine(type, objectType, assetsId)() },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // the object type decides which list is told about the unfollow
                when(objectType) {
                    0 -> {
                        unFollowCollateral.postValue("取消关注")
                    }
                    1 -> {
                        unFollowForeClosure.postValue("取消关注")
                    }
                    2 -> {
                        unFollowInvest.postValue("取消关注")
                    }
                    3 -> {
                        unFollowMortgage.postValue("取消关注")
                    }
                    else -> {
                        // Any objectType outside 0 to 3, such as 4 or -1, reaches this branch. The
                        // same fixed text that the other branches post then goes to mFollow.
                        mFollow.postValue("取消关注")
                    }
                }
            }
        )
    }

    fun addIntention(assetsInfoId: String, intentionMoney: String, auctionVersion: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { AddIntentionCoroutine(assetsInfoId, intentionMoney, auctionVersion)() },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                val jsonList = Gson().toJson(it.data)
                // The holder receives whatever list the token's type yields for the response data,
                // not a single item.
                mAddIntention.postValue(Gson().fromJson<List<Intention>>(jsonList, IntentionListTypeToken().type))
            }
        )
    }

    fun addOfferPrice(assetsId: String, auctionNo: String, auctionVersion: Int, money: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { AddOfferPriceCoroutine(assetsId, auctionNo, auctionVersion, money)() },
            {
                loadingDialog.dismiss()
                // Offer failures go to mAddOfferError, not error, so the offer screen can react
                // to its own failure apart from the shared error holder.
                mAddOfferError.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // Like newSignUp, this posts the server's message and not a fixed text.
                mAddOfferPrice.postValue(it.msg)
            }
        )
    }

    fun follow(type: Int, objectType: Int, assetsId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            { FollowCoroutine(type, objectType, assetsId)() },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // Posts a fixed text rather than it.msg, so the server's wording never reaches
                // mFollow on success.
                mFollow.postValue("已关注")
            }
        )
    }

    fun loadHotKeywordList(row: Int) {
        launch(
            { GetHotKeywordListCoroutine(row)() },
            {
                error.postValue(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                // row is passed to the request unchanged, and the parsed list is posted as it
                // arrives.
                hotKeywordList.postValue(Gson().fromJson<List<String>>(jsonList, StringListTypeToken().type))
            }
        )
    }

    fun getListAddress(projectType: String, productType: String) {
        launch(
            { GetListAddressCoroutine(projectType, productType)() },
            {
                error.postValue(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                // The parsed list replaces the whole previous value of mArea.
                mArea.postValue(Gson().fromJson<List<Area>>(jsonList, AreaListTypeToken().type))
            }
        )
    }

    /**
     * projectType may be null here, unlike getListAddress; results go to area2 so they never
     * overwrite mArea.
     */
    fun loadListAddress2(projectType: String?, productType: String) {
        launch(
            { ListAddressCoroutine(projectType, productType)() },
            {
                error.postValue(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                // A MutableList is parsed here, so observers of area2 can change the list they
                // receive.
                area2.postValue(Gson().fromJson<MutableList<Area>>(jsonList, AssetsAreaListTypeToken().type))
            }
        )
    }

    fun loadListCondition(projectType: String) {
        launch(
            { ListConditionCoroutine(projectType)() },
            {
                error.postValue(it.second)
            },
            {
                // Only the exact string "0" picks condition and ConditionTypeToken; every other
                // project type goes to foreCondition with ForeConditionTypeToken.
                if ("0" == projectType) {
                    val jsonList = Gson().toJson(it.data)
                    // A different token is used in each branch, although both branches parse into
                    // a Condition.
                    condition.postValue(Gson().fromJson<Condition>(jsonList, ConditionTypeToken().type))
                } else {
                    val jsonList = Gson().toJson(it.data)
                    foreCondition.postValue(Gson().fromJson<Condition>(jsonList, ForeConditionTypeToken().type))
                }
            }
        )
    }

}
