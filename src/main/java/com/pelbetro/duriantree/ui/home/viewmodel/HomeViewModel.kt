/*
 * Backs the home, list, detail and bond screens with one LiveData per result. Each request method
 * hands BaseViewModel.launch a request, a failure callback and a success callback. The failure
 * callback shows the second value it receives through errorMessage. Where a LoadingDialog is
 * passed and both callbacks are written here, the dialog is shown before launch and each callback
 * dismisses it before writing its LiveData. Success values are read from HttpBean.data through
 * parse, or taken from the response's msg for actions that return no body.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Announcement
import com.pelbetro.duriantree.bean.AnnouncementType
import com.pelbetro.duriantree.bean.AssetsDetail
import com.pelbetro.duriantree.bean.BannerBean
import com.pelbetro.duriantree.bean.BondDetail
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.bean.ProjectDetail
import com.pelbetro.duriantree.bean.RecommendAssets
import com.pelbetro.duriantree.bean.ServiceListBean
import com.pelbetro.duriantree.bean.UpDataBean
import com.pelbetro.duriantree.ui.base.BaseViewModel
import com.pelbetro.duriantree.ui.dialog.LoadingDialog

/**
 * The home screens' data: banners, notices, the three lists, special services, the unread count,
 * the update check and an asset's detail. Every failure goes to [errorMessage].
 */
class HomeViewModel : BaseViewModel() {

    /** 错误提示 */
    val errorMessage = MutableLiveData<String>()

    /**
     * Filled by loadBanner with the parsed banner list; each load replaces the whole list.
     */
    val bannerData = MutableLiveData<MutableList<BannerBean>>()

    /**
     * Holds only the latest page from loadAnnouncements, so a screen that pages must keep earlier
     * pages itself.
     */
    val announcementData = MutableLiveData<DataWrapper<Announcement>>()

    /**
     * Written only by fetchAnnouncementTypes and read through announcements(), so observers cannot
     * post into it.
     */
    private val announcementTypes = MutableLiveData<List<AnnouncementType>>()

    val serviceListData = MutableLiveData<DataWrapper<ServiceListBean>>()

    /** 资产推荐 */
    val recommendAssetsData = MutableLiveData<DataWrapper<RecommendAssets>>()

    /** 招商推介 */
    val mortgageData = MutableLiveData<DataWrapper<HomeBean>>()

    /** 法拍 */
    val foreclosureData = MutableLiveData<DataWrapper<HomeBean>>()

    /**
     * Unread message count, parsed as an Integer by loadMessageCount.
     */
    val messageCountData = MutableLiveData<Int>()

    /**
     * Update-check result from fetchData, exposed read-only through upDataLiveData().
     */
    private val upData = MutableLiveData<UpDataBean>()

    /**
     * Holds the msg of a successful sign-up, not a parsed body.
     */
    private val applyService = MutableLiveData<String>()

    val assetsDetailData = MutableLiveData<AssetsDetail>()

    val projectDetailData = MutableLiveData<ProjectDetail>()

    /**
     * The msg of a successful addRemind response.
     */
    val remindResult = MutableLiveData<String>()

    val bondDetailData = MutableLiveData<BondDetail>()

    /**
     * The msg of a successful commitBond response; BondPayActivity shows it and then finishes.
     */
    val commitBondResult = MutableLiveData<String>()

    fun upDataLiveData(): LiveData<UpDataBean> = upData

    fun announcements(): LiveData<List<AnnouncementType>> = announcementTypes

    fun applyServiceResult(): LiveData<String> = applyService

    // data arrives as maps and lists, so it is written back to JSON and read as the token's type
    private fun <T> HttpBean.parse(token: TypeToken<T>): T = Gson().fromJson(Gson().toJson(data), token.type)

    /** 检查更新 */
    fun fetchData() {
        // Checks for an update with no loading dialog. If data is null, the Gson round trip in
        // parse writes "null" and reads it back as null.
        launch(ExamineVersionCoroutine, { errorMessage.value = it.second }, { upData.value = it.parse(UpDataBeanTypeToken()) })
    }

    fun loadBanner(loadingDialog: LoadingDialog) {
        loadingDialog.show()
        // The error path goes to GetBannerErrorHandler, which is given the dialog, instead of an
        // inline lambda; only the success path dismisses it here.
        launch(GetBannerCoroutine, GetBannerErrorHandler(loadingDialog), {
            loadingDialog.dismiss()
            bannerData.value = it.parse(BannerListTypeToken())
        })
    }

    fun fetchAnnouncementTypes() {
        // A new ListNoticeTypeFetch is built and invoked inside the block on every call.
        launch({ ListNoticeTypeFetch()() }, { errorMessage.value = it.second }, {
            announcementTypes.value = it.parse(AnnouncementTypeListTypeToken())
        })
    }

    fun loadAnnouncements(page: Int, size: Int, type: String? = null) {
        // type defaults to null and is handed to PCListFetch unchanged.
        launch({ PCListFetch(page, size, type)() }, { errorMessage.value = it.second }, {
            announcementData.value = it.parse(AnnouncementWrapperTypeToken())
        })
    }

    fun loadServiceList(page: Int, size: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({ ThinkTankServiceListFetch()() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            serviceListData.value = it.parse(ServiceListWrapperTypeToken())
        })
    }

    /**
     * [showLoading] false leaves the dialog hidden (a pull to refresh shows its own spinner).
     */
    fun loadRecommendAssets(productType: String?, productName: String?, conditions: HashMap<String, String>?, page: Int, size: Int, loadingDialog: LoadingDialog, showLoading: Boolean) {
        if (showLoading) loadingDialog.show()
        launch({ ListInfoByCategoryFetch(productType, productName, conditions, page, size)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            recommendAssetsData.value = it.parse(RecommendAssetsWrapperTypeToken())
        })
    }

    /**
     * The mortgage and foreclosure lists both parse with HomeDataWrapperToken into
     * DataWrapper<HomeBean>. Only the request class and the target LiveData differ.
     */
    fun loadMortgageList(projectType: Int, conditions: HashMap<String, String>?, page: Int, size: Int, keyword: String?, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({ MerchantsListCoroutine(projectType, conditions, page, size, keyword)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            mortgageData.value = it.parse(HomeDataWrapperToken())
        })
    }

    fun loadForeclosureList(projectType: Int, conditions: HashMap<String, String>?, page: Int, size: Int, keyword: String?, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({ ForeclosureListFetch(projectType, conditions, page, size, keyword)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            foreclosureData.value = it.parse(HomeDataWrapperToken())
        })
    }

    fun loadMessageCount() {
        // Runs silently, with no dialog, and failures go to CountUnreadErrorHandler rather than
        // errorMessage.
        launch(CountUnreadCoroutine, CountUnreadErrorHandler, { messageCountData.value = it.parse(IntegerTypeToken()) })
    }

    fun applySpecialService(name: String?, phone: String?, projectId: String, serviceIds: List<Int>?, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        // serviceIds is copied into an ArrayList for AddSignUp, and a null list stays null.
        launch({ AddSignUp(name, phone, projectId, serviceIds?.let { ArrayList(it) })() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            // Only the server's msg is kept; any data in the response is not read.
            applyService.value = it.msg
        })
    }

    fun loadAssetsDetail(id: String, staffOrCustomer: Int?, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({ AssetsDetailFetch(id, staffOrCustomer)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            assetsDetailData.value = it.parse(AssetsDetailTypeToken())
        })
    }

    fun loadProjectDetail(id: String, projectType: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        // FrontDetail is given the projectType along with the id.
        launch({ FrontDetail(id, projectType)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            projectDetailData.value = it.parse(ProjectDetailToken())
        })
    }

    /** 设置开拍提醒 */
    fun addRemind(assetsInfoId: String, objectType: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        launch({ AddRemind(assetsInfoId, objectType)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            remindResult.value = it.msg
        })
    }

    /** 保证金详情; an orderId of -1 asks for the asset's order without naming one */
    fun loadBondDetail(assetsInfoId: String, orderId: Int, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        // Unlike most requests here, the request is passed as an already built
        // GetBondDetailCoroutine value rather than a lambda that builds one.
        launch(GetBondDetailCoroutine(assetsInfoId, orderId), {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            // BondPayActivity reads assetsName and bondAmount from this value.
            bondDetailData.value = it.parse(BondDetailTypeToken())
        })
    }

    /** 提交保证金支付凭证 */
    fun commitBond(assetsInfoId: String, orderId: String, bankCardNumber: String, paymentBank: String, bankOfDeposit: String, imgs: Map<String, String>, loadingDialog: LoadingDialog) {
        loadingDialog.show()
        // From BondPayActivity, imgs is the img1..imgN map built by
        // BalancePayActivity.proofImages, and orderId arrives as text.
        launch({ CommitBond(assetsInfoId, orderId, bankCardNumber, paymentBank, bankOfDeposit, imgs)() }, {
            loadingDialog.dismiss()
            errorMessage.value = it.second
        }, {
            loadingDialog.dismiss()
            commitBondResult.value = it.msg
        })
    }
}
