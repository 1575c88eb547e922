package com.pelbetro.duriantree.ui.assets

import androidx.lifecycle.a0

import com.google.gson.Gson
import com.pelbetro.duriantree.bean.Area
import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.bean.Condition
import com.pelbetro.duriantree.bean.Intention
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

class AssetsViewModel : BaseViewModel() {

    val mAddIntention = a0<List<Intention>>()
    val mAddOfferPrice = a0<String>()
    val mAddOfferError = a0<String>()
    val mNewSignUp = a0<String>()
    val mAuctionData = a0<AuctionData>()
    val mArea = a0<List<Area>>()
    val mArea2 = a0<List<Area>>()
    val mCondition = a0<Condition>()
    val mForeCondition = a0<Condition>()
    val mFollow = a0<String>()
    val mUnFollowCollateral = a0<String>()
    val mUnFollowMortgage = a0<String>()
    val mUnFollowInvest = a0<String>()
    val mUnFollowForeClosure = a0<String>()
    val hotKeywordList = a0<List<String>>()
    val mError = a0<String>()

    fun newSignUp(assetsId: String, userName: String, userPhone: String, assetsName: String, staffOrCustomer: Int, assetsType: Int, loadingDialog: LoadingDialog) {
        // The dialog is shown before the request and both the error and success callbacks dismiss
        // it, so it cannot stay up after either outcome.
        loadingDialog.show()
        launch(
            NewSignUpCoroutine(assetsId, userName, userPhone, assetsName, staffOrCustomer, assetsType),
            {
                loadingDialog.dismiss()
                mError.p(it.second)
            },
            {
                loadingDialog.dismiss()
                mNewSignUp.p(it.msg)
            })
    }

    fun refreshAssetsData(id: String) {
        // No loading dialog here; a failure only reaches mError.
        launch(
            RefreshAssetsDataCoroutine(id),
            {
                mError.p(it.second)
            },
            {
                // it.data is written back to JSON and re-read through the type token so the value
                // is built as the type the token names, whatever shape data arrived in.
                val jsonList = Gson().toJson(it.data)
                // Both refresh calls fill mAuctionData, each through its own type token, so
                // whichever finishes last is what observers see.
                mAuctionData.p(Gson().fromJson<AuctionData>(jsonList, AuctionDataTypeTokenFirst().type))
            }
        )
    }

    fun refreshAuctionData(id: String) {
        launch(
            RefreshAuctionDataCoroutine(id),
            {
                mError.p(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                mAuctionData.p(Gson().fromJson<AuctionData>(jsonList, AuctionDataTypeTokenSecond().type))
            }
        )
    }

    fun unFollow(type: Int, objectType: Int, assetsId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            UnFollowCoroutine(type, objectType, assetsId),
            {
                loadingDialog.dismiss()
                mError.p(it.second)
            },
            {
                loadingDialog.dismiss()
                // the object type decides which list is told about the unfollow
                when(objectType) {
                    0 -> {
                        mUnFollowCollateral.p("取消关注")
                    }
                    1 -> {
                        mUnFollowForeClosure.p("取消关注")
                    }
                    2 -> {
                        mUnFollowInvest.p("取消关注")
                    }
                    3 -> {
                        mUnFollowMortgage.p("取消关注")
                    }
                    else -> {
                        // Any objectType other than 0 to 3 lands in mFollow, the same holder that
                        // follow() fills on success, so its observer must tell the two apart by
                        // the text.
                        mFollow.p("取消关注")
                    }
                }
            }
        )
    }

    fun addIntention(assetsInfoId: String, intentionMoney: String, auctionVersion: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            AddIntentionCoroutine(assetsInfoId, intentionMoney, auctionVersion),
            {
                loadingDialog.dismiss()
                mError.p(it.second)
            },
            {
                loadingDialog.dismiss()
                val jsonList = Gson().toJson(it.data)
                mAddIntention.p(Gson().fromJson<List<Intention>>(jsonList, IntentionListTypeToken().type))
            }
        )
    }

    fun addOfferPrice(assetsId: String, auctionNo: String, auctionVersion: Int, money: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            AddOfferPriceCoroutine(assetsId, auctionNo, auctionVersion, money),
            {
                loadingDialog.dismiss()
                // Offer failures go to mAddOfferError, not mError, so the offer screen can react
                // to its own failure apart from the shared error holder.
                mAddOfferError.p(it.second)
            },
            {
                loadingDialog.dismiss()
                mAddOfferPrice.p(it.msg)
            }
        )
    }

    fun follow(type: Int, objectType: Int, assetsId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            FollowCoroutine(type, objectType, assetsId),
            {
                loadingDialog.dismiss()
                mError.p(it.second)
            },
            {
                loadingDialog.dismiss()
                mFollow.p("已关注")
            }
        )
    }

    fun getHotKeywordList(row: Int) {
        launch(
            GetHotKeywordListCoroutine(row),
            {
                mError.p(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                hotKeywordList.p(Gson().fromJson<List<String>>(jsonList, StringListTypeToken().type))
            }
        )
    }

    fun getListAddress(projectType: String, productType: String) {
        launch(
            GetListAddressCoroutine(projectType, productType),
            {
                mError.p(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                mArea.p(Gson().fromJson<List<Area>>(jsonList, AreaListTypeToken().type))
            }
        )
    }

    /**
     * projectType may be null here, unlike getListAddress; results go to mArea2 so they never
     * overwrite mArea.
     */
    fun getListAddress2(projectType: String?, productType: String) {
        launch(
            ListAddressCoroutine(projectType, productType),
            {
                mError.p(it.second)
            },
            {
                val jsonList = Gson().toJson(it.data)
                mArea2.p(Gson().fromJson<List<Area>>(jsonList, AssetsAreaListTypeToken().type))
            }
        )
    }

    fun getListCondition(projectType: String) {
        launch(
            ListConditionCoroutine(projectType),
            {
                mError.p(it.second)
            },
            {
                // Only the exact string "0" picks mCondition and ConditionTypeToken; every other
                // project type goes to mForeCondition with the alternate token.
                if ("0" == projectType) {
                    val jsonList = Gson().toJson(it.data)
                    mCondition.p(Gson().fromJson<Condition>(jsonList, ConditionTypeToken().type))
                } else {
                    val jsonList = Gson().toJson(it.data)
                    mForeCondition.p(Gson().fromJson<Condition>(jsonList, ConditionTypeTokenAlt().type))
                }
            }
        )
    }

}
