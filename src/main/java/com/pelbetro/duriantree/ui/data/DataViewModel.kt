/*
 * Fetches statistics for a start and end time and publishes each result through LiveData. Each
 * public method shows the given loading dialog and passes three lambdas to the base class's
 * launch: the StatisticsApi request, a failure branch and a success branch. Both branches dismiss
 * the dialog, so it closes whichever way the call ends. Failures post the second element of the
 * error value to the shared error field. Successes turn the response data back into JSON with Gson
 * and parse it into the field's type.
 */
package com.pelbetro.duriantree.ui.data

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.data.AppUserVisit
import com.pelbetro.duriantree.bean.data.AssetsCount
import com.pelbetro.duriantree.bean.data.AxisData
import com.pelbetro.duriantree.bean.data.UserNumber
import com.pelbetro.duriantree.bean.data.UserVisit
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

class DataViewModel : BaseViewModel() {

    val assetsCount = MutableLiveData<AssetsCount>()
    val userNumber = MutableLiveData<UserNumber>()
    /**
     * Holds the trend series from queryTrend, not user details.
     */
    val user = MutableLiveData<List<AxisData>>()

    @Deprecated("合并到一个接口调用")
    val mUserVisit = MutableLiveData<UserVisit>()

    @Deprecated("合并到一个接口调用")
    val mUserVisitApp = MutableLiveData<UserVisit>()
    val appUserVisit = MutableLiveData<AppUserVisit>()
    /**
     * All five requests share this field, so an observer cannot tell which query failed.
     */
    val error = MutableLiveData<String>()

    /**
     * Results arrive through postValue, so observers get them on the main thread, and only the
     * last of several quick posts may be delivered.
     */
    fun appFindVisitByTime(startTime: String, endTime: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                StatisticsApi.queryOverview(startTime, endTime)
            },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // The Gson round trip turns whatever runtime shape data has, such as a map, into
                // the target class; JSON keys with no matching field are dropped, and null data
                // gives "null", which parses back to null.
                appUserVisit.postValue(
                    Gson().fromJson(Gson().toJson(it.data), object : TypeToken<AppUserVisit>() {}.type)
                )
            }
        )
    }

    fun assetAndProjectCountAll(startTime: String, endTime: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                StatisticsApi.queryTypeStats(startTime, endTime)
            },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                assetsCount.postValue(
                    Gson().fromJson(Gson().toJson(it.data), object : TypeToken<AssetsCount>() {}.type)
                )
            }
        )
    }

    fun findUserByTime(startTime: String, endTime: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                StatisticsApi.queryTrend(startTime, endTime)
            },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // The TypeToken keeps the List element type, so the elements are parsed as
                // AxisData rather than left as generic maps.
                user.postValue(
                    Gson().fromJson(Gson().toJson(it.data), object : TypeToken<List<AxisData>>() {}.type)
                )
            }
        )
    }

    fun findUserNumberByTime(startTime: String, endTime: String, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                StatisticsApi.queryRanking(startTime, endTime)
            },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                userNumber.postValue(
                    Gson().fromJson(Gson().toJson(it.data), object : TypeToken<UserNumber>() {}.type)
                )
            }
        )
    }

    fun findVisitByTime(startTime: String, endTime: String, clientDevice: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch(
            {
                StatisticsApi.queryDeviceStats(startTime, endTime, clientDevice)
            },
            {
                loadingDialog.dismiss()
                error.postValue(it.second)
            },
            {
                loadingDialog.dismiss()
                // clientDevice 0 fills mUserVisit; any other value, such as 1 or -1, fills
                // mUserVisitApp, even though both are parsed as UserVisit.
                if (clientDevice == 0) {
                    mUserVisit.postValue(
                        Gson().fromJson(Gson().toJson(it.data), object : TypeToken<UserVisit>() {}.type)
                    )
                } else {
                    mUserVisitApp.postValue(
                        Gson().fromJson(Gson().toJson(it.data), object : TypeToken<UserVisit>() {}.type)
                    )
                }
            }
        )
    }

}
