/*
 * Shows one asset or one project and lets the user act on it. initData asks HomeViewModel for an
 * asset detail or a project detail, chosen by assetsType, and the observed result flows into
 * bindDetail or bindProject. These two methods refill the lists the five adapters were built on
 * and set the visibility of each section. Results of bids, intentions, sign-up, follow and
 * reminders come back as LiveData set up in observeData, and several of them reload the detail or
 * the auction data. The countdown timer lives in mTimer and is cancelled before each restart and
 * in onDestroy.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.base.manager.user.UserManager
import coil.load
import com.alnonor.frame.extend.sharedPreference
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.AssetsDetail
import com.pelbetro.duriantree.bean.Attachment
import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.bean.AuctionRecord
import com.pelbetro.duriantree.bean.DisposalStep
import com.pelbetro.duriantree.bean.Intention
import com.pelbetro.duriantree.bean.KeyValue
import com.pelbetro.duriantree.bean.ProjectDetail
import com.pelbetro.duriantree.bean.Tank
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.dialog.PriceInputDialog
import com.pelbetro.duriantree.ui.dialog.RemindSettingDialog
import com.pelbetro.duriantree.ui.dialog.SpecialServiceDialog
import com.pelbetro.duriantree.ui.dialog.SubmitSignupDialog
import com.pelbetro.duriantree.ui.dialog.VipSignupDialog
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import com.pelbetro.duriantree.utils.KeyValueList
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils
import com.pelbetro.duriantree.widget.HtmlTextHelper
import com.pelbetro.duriantree.widget.ImageTagHandler
import kotlinx.android.synthetic.main.activity_assets_detail.*

/**
 * The detail of an asset (资产推荐, 抵押物) or of a project (法拍通, 招商推介): prices, auction and
 * countdown, records, intentions, attributes, attachments, disposal steps, services, place and
 * texts, with follow, reminder, sign-up, bid and intention price.
 */
class AssetsDetailActivity : BaseActivity() {

    // The extra keys are private, so other screens open this one only through start.
    companion object Launcher {
        private const val EXTRA_ASSET_ID = "extra_asset_id"
        private const val EXTRA_PROJECT_TYPE = "extra_project_type"
        private const val EXTRA_ASSETS_TYPE = "extra_assets_type"
        private const val REQUEST_SPECIAL_SERVICE = 1
        /**
         * Indexed by auctionStatus in bindDetail: 0 and 1 show 即将开始, 2 shows 竞价中, 3 to 5 show 已结束,
         * and any other value shows an empty text through getOrElse.
         */
        private val AUCTION_STATUS = arrayOf("即将开始", "即将开始", "竞价中", "已结束", "已结束", "已结束")

        /**
         * trade is the project type (0 招商推介, 1 法拍通; not read for assets); assetsType the list
         * the row comes from, as the followed lists count it: 0 资产推荐, 1 法拍通, 2 招商推介, 3 抵押物.
         */
        fun start(ctx: Activity, assetId: String, trade: Int, assetsType: Int) {
            val intent = Intent(ctx, AssetsDetailActivity::class.java)
            intent.putExtra(EXTRA_ASSET_ID, assetId)
            intent.putExtra(EXTRA_PROJECT_TYPE, trade)
            intent.putExtra(EXTRA_ASSETS_TYPE, assetsType)
            ctx.startActivity(intent)
        }
    }

    // Read on first use; a missing id becomes an empty string, which toIntOrNull turns into null,
    // so the follow button then does nothing.
    private val assetId: String by lazy { intent.getStringExtra(EXTRA_ASSET_ID) ?: "" }
    private val projectType: Int by lazy { intent.getIntExtra(EXTRA_PROJECT_TYPE, 0) }
    // Defaults to 0 when absent, so isProject is false and an asset detail is loaded.
    private val assetsType: Int by lazy { intent.getIntExtra(EXTRA_ASSETS_TYPE, 0) }

    /** Foreclosures and investment offers are projects; the other lists hold assets. */
    private val isProject get() = assetsType == 1 || assetsType == 2

    // Lazy, so createViewModel runs on first use rather than while the activity object is being
    // built.
    private val assetsViewModel by lazy { createViewModel(AssetsViewModel::class.java) }
    private val homeViewModel by lazy { createViewModel(HomeViewModel::class.java) }

    // Set only by bindDetail; placeBid, signUp and the intention click return early while it is
    // null, and the countdown then counts to 0.
    private var mDetail: AssetsDetail? = null
    // Set only by bindProject; its projectId is sent when applying for a service.
    private var mProject: ProjectDetail? = null
    private var mAuctionData: AuctionData? = null
    private var mBidValue: String? = null
    // Updated by the detail binds and by every follow or unfollow result; the follow click uses it
    // to choose which call to make.
    private var mFollowed = false
    private var mTimer: CountDownTimer? = null
    // Replaced by bindServices; the dialog and the chooser each get a copy.
    private var mTanks = listOf<Tank>()
    // An ArrayList because the cover click passes it with putStringArrayListExtra; bindImages
    // replaces it.
    private var mImages = arrayListOf<String>()

    // Each list below is given to its adapter once; the bind methods clear and refill the same
    // list, then notify the adapter.
    private val mBidHistory = mutableListOf<AuctionRecord>()
    private val mBidHistoryAdapter by lazy { AuctionRecordAdapter(mBidHistory, 3) }
    private val mIntentions = mutableListOf<Intention>()
    private val mIntentionAdapter by lazy { IntentionAdapter(mIntentions) }
    private val mAttributes = KeyValueList()
    private val mAttributeAdapter by lazy { AttributeAdapter(mAttributes) }
    private val mAttachments = mutableListOf<Attachment>()
    private val mAttachmentAdapter by lazy { AttachmentAdapter(mAttachments) }
    private val mSteps = mutableListOf<DisposalStep>()
    private val mStepAdapter by lazy { DisposalStepAdapter(mSteps) }

    fun currentDetail(): AssetsDetail? = mDetail

    // Returns the live list, not a copy, so changes made through it show once the adapter is
    // notified.
    fun bidHistoryList(): MutableList<AuctionRecord> = mBidHistory

    fun bidHistoryAdapter(): AuctionRecordAdapter = mBidHistoryAdapter

    /** The bid chosen in the bid bar, kept while the bar is rebuilt on each refresh. */
    fun savedBidValue(): String? = mBidValue

    // Only remembers the value; nothing is sent until placeBid.
    fun onBidValueChanged(value: String) {
        mBidValue = value
    }

    fun placeBid(value: String) {
        val detail = mDetail ?: return
        // The auction data's version wins if it parses as an Int; for example "7" gives 7, while
        // null or "x" falls back to detail.auctionVersion.
        val version = mAuctionData?.auctionVersion?.toIntOrNull() ?: detail.auctionVersion
        // A missing assetsOrderVo or bidNumber drops the bid silently; success and error come back
        // through mAddOfferPrice and mAddOfferError.
        assetsViewModel.addOfferPrice(assetId, detail.assetsOrderVo?.bidNumber ?: return, version, value, loadingDialog)
    }

    /** Counts down to the detail's ending time; at the end the auction data is asked for again. */
    fun bindCountdown(days: TextView, hours: TextView, minutes: TextView, seconds: TextView) {
        // Cancels a running timer first, so a rebind never leaves two timers writing into the same
        // views.
        mTimer?.cancel()
        mViewTimeCounting.visibility = View.VISIBLE
        // Splits whole seconds into days, hours, minutes and seconds; for example 90061000 ms
        // gives 01, 01, 01, 01, and a negative value shows all zeros.
        val show = { left: Long ->
            val s = left.coerceAtLeast(0) / 1000
            days.text = String.format("%02d", s / 86400)
            hours.text = String.format("%02d", s / 3600 % 24)
            minutes.text = String.format("%02d", s / 60 % 60)
            seconds.text = String.format("%02d", s % 60)
        }
        // endingTime is taken as epoch milliseconds; a missing detail gives 0, so left is
        // negative.
        val left = (mDetail?.endingTime ?: 0) - System.currentTimeMillis()
        show(left)
        // Already ended: the zeros stay shown, no timer starts and no refresh is asked for.
        if (left <= 0) return
        mTimer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)

            override fun onFinish() {
                show(0)
                // The finished countdown asks for fresh auction data, which reaches the
                // mAuctionData observer.
                assetsViewModel.refreshAuctionData(assetId)
            }
        }.start()
    }

    override fun getLayoutId(): Int = R.layout.activity_assets_detail

    override fun initViews() {
        mBack.setOnClickListener { finish() }
        mRecordRecyclerView.adapter = mBidHistoryAdapter
        mIntentionRecyclerView.adapter = mIntentionAdapter
        mAttributeRecyclerView.adapter = mAttributeAdapter
        mAttachmentRecyclerView.adapter = mAttachmentAdapter
        mStepRecyclerView.adapter = mStepAdapter
        mExplain.movementMethod = LinkMovementMethod.getInstance()
        mAllHistory.setOnClickListener { AuctionRecordActivity.start(this, ArrayList(mBidHistory)) }
        mAllIntention.setOnClickListener { IntentionRecordActivity.start(this, ArrayList(mIntentions)) }
        mAllDynamic.setOnClickListener {
            // Flattens the records of every step in order, with a null recordList counting as
            // empty; steps with 2 and 3 records give 5.
            AssetsDynamicActivity.start(this, ArrayList(mSteps.flatMap { it.recordList ?: mutableListOf() }))
        }
        mCover.setOnClickListener {
            // With no images the cover tap does nothing, so mImages[0] below always exists.
            if (mImages.isEmpty()) return@setOnClickListener
            startActivity(Intent(this, PictureDetailsActivity::class.java)
                    .putExtra("source", mImages[0]).putStringArrayListExtra("sources", mImages))
        }
        mFollow.setOnClickListener {
            val id = assetId.toIntOrNull() ?: return@setOnClickListener
            if (mFollowed) assetsViewModel.unFollow(0, assetsType, id, loadingDialog)
            else assetsViewModel.follow(0, assetsType, id, loadingDialog)
        }
        mAddIntention.setOnClickListener {
            // Until bindDetail has stored a detail, the tap does nothing.
            val detail = mDetail ?: return@setOnClickListener
            // The price goes out with detail.auctionVersion, not the auction data's version that
            // placeBid prefers.
            PriceInputDialog(this, detail.priceIncreaseRange) { price ->
                assetsViewModel.addIntention(assetId, price, detail.auctionVersion, loadingDialog)
            }.show()
        }
        mRemind.setOnClickListener {
            // Once a reminder is set, further taps are ignored; a null detail still opens the
            // dialog.
            if (mDetail?.isRemind == 1) return@setOnClickListener
            RemindSettingDialog(this) { homeViewModel.addRemind(assetId, assetsType, loadingDialog) }.show()
        }
        mSignUpNow.setOnClickListener { signUp() }
        mServices.setOnClickListener { SpecialServiceDialog(this, mTanks.toMutableList()).show() }
        mApplyService.setOnClickListener {
            // Project pages send the project id and asset pages fall back to assetId; the request
            // code lets onActivityResult reload on success.
            SpecialServiceChooseActivity.start(this, ArrayList(mTanks), mProject?.projectId?.toString() ?: assetId, REQUEST_SPECIAL_SERVICE)
        }
    }

    override fun observeData() {
        homeViewModel.assetsDetailData.observe(this, Observer { bindDetail(it) })
        homeViewModel.projectDetailData.observe(this, Observer { bindProject(it) })
        // Marks the reminder in memory, so later remind taps are ignored without a reload.
        homeViewModel.remindResult.observe(this, Observer {
            mDetail?.isRemind = 1
            mRemind.text = "已设置提醒"
            showToast(it)
        })
        homeViewModel.errorMessage.observe(this, Observer { showToast(it) })
        // A single AuctionDataObserver, built with this activity, handles every auction data
        // value.
        val auctionDataObserver = AuctionDataObserver(this)
        assetsViewModel.mAuctionData.observe(this, Observer {
            // Stored before onChanged, so anything the observer triggers already sees this version
            // in placeBid.
            mAuctionData = it
            auctionDataObserver.onChanged(it)
        })
        assetsViewModel.mAddOfferPrice.observe(this, Observer {
            showToast(it)
            assetsViewModel.refreshAuctionData(assetId)
        })
        assetsViewModel.mAddOfferError.observe(this, Observer { showToast(it) })
        assetsViewModel.mAddIntention.observe(this, Observer {
            setIntentions(it)
            showToast("意向出价已提交")
        })
        assetsViewModel.mNewSignUp.observe(this, Observer {
            showToast(it)
            // Reloads the whole detail, so the sign-up button and counts match the server.
            initData()
        })
        val followObserver = Observer<String> {
            // The message text is the state: exactly 已关注 means followed, and any other text means
            // not followed.
            mFollowed = it == "已关注"
            mFollow.text = if (mFollowed) "已关注" else "关注"
            showToast(it)
        }
        // One observer serves the follow result and all four unfollow results.
        assetsViewModel.mFollow.observe(this, followObserver)
        assetsViewModel.unFollowCollateral.observe(this, followObserver)
        assetsViewModel.unFollowForeClosure.observe(this, followObserver)
        assetsViewModel.unFollowInvest.observe(this, followObserver)
        assetsViewModel.unFollowMortgage.observe(this, followObserver)
        assetsViewModel.error.observe(this, Observer { showToast(it) })
    }

    override fun initData() {
        if (isProject) homeViewModel.loadProjectDetail(assetId, projectType, loadingDialog)
        else homeViewModel.loadAssetsDetail(assetId, UserManager.getInstance().staffOrCustomer(), loadingDialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the service chooser reloads; other results are ignored.
        if (requestCode == REQUEST_SPECIAL_SERVICE && resultCode == Activity.RESULT_OK) {
            showToast("服务申请已提交")
            initData()
        }
    }

    override fun onDestroy() {
        // Stops the timer before the views go away, so no tick or finish runs after destroy.
        mTimer?.cancel()
        super.onDestroy()
    }

    /** Members' assets sign up through the member dialog, the others through the plain one. */
    private fun signUp() {
        val detail = mDetail ?: return
        // Runs only when a dialog invokes it; a missing saved name or phone is sent as an empty
        // string.
        val submit = {
            assetsViewModel.newSignUp(assetId, sharedPreference().get<String>(this, "sp_name") ?: "",
                    sharedPreference().get<String>(this, "sp_phone") ?: "", detail.productShortName,
                    UserManager.getInstance().staffOrCustomer(), assetsType, loadingDialog)
        }
        // A membership price above "0" picks the member dialog; both dialogs receive the same
        // submit.
        if (MoneyFormatter.compare(detail.membershipPrice, "0") > 0) VipSignupDialog(this, submit).show()
        else SubmitSignupDialog(this, submit).show()
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetail(d: AssetsDetail) {
        // Stored first, so the accessors, clicks and countdown see this detail.
        mDetail = d
        mFollowed = d.isFollow == 1
        mFollow.text = if (mFollowed) "已关注" else "关注"
        mName.text = d.productShortName
        // Maps the status through AUCTION_STATUS; for example, status 2 shows 竞价中.
        mStatus.text = AUCTION_STATUS.getOrElse(d.auctionStatus) { "" }
        mCounts.text = "${d.onlookersNumber}人围观 · ${d.followNumber}人关注 · ${d.signCount}人报名"
        mPrices.text = "起拍价 ${MoneyFormatter.format(d.startingAmount)}元　参考价 ${MoneyFormatter.format(d.guidancePrice)}元\n" +
                "开始 ${TimeUtils.formatTime(d.startingTime, "yyyy-MM-dd HH:mm")}　结束 ${TimeUtils.formatTime(d.endingTime, "yyyy-MM-dd HH:mm")}"
        bindImages(d.assetsImgList?.mapNotNull { it.url })
        // The attribute rows are rebuilt in display order on each bind.
        mAttributes.clear()
        mAttributes.add(KeyValue("资产名称", d.productName))
        mAttributes.add(KeyValue("资产类型", d.typeName))
        mAttributes.add(KeyValue("资产编号", d.productCode))
        mAttributes.add(KeyValue("资产等级", d.levelName))
        mAttributes.add(KeyValue("债权本金", MoneyFormatter.formatMoney(d.loanPrincipal) + "元"))
        mAttributes.add(KeyValue("利息", MoneyFormatter.formatMoney(d.loanInterest) + "元"))
        mAttributes.add(KeyValue("债权总额", MoneyFormatter.formatMoney(d.loanClose) + "元"))
        mAttributes.add(KeyValue("保证金", MoneyFormatter.formatMoney(d.bond) + "元"))
        mAttributes.add(KeyValue("加价幅度", MoneyFormatter.formatMoney(d.priceIncreaseRange) + "元"))
        mAttributes.add(KeyValue("债务人", d.obligorName))
        mAttributes.add(KeyValue("债务人地址", d.obligorAddress))
        mAttributes.add(KeyValue("担保人", d.guarantorName))
        mAttributes.add(KeyValue("担保人地址", d.guarantorAddress))
        mAttributes.add(KeyValue("执行情况", d.implementation))
        mAttributes.add(KeyValue("诉讼管辖地", d.litigation))
        // A null city is skipped; province and area are joined without a separator.
        mAttributes.add(KeyValue("所在地区", d.provinceName + (d.cityName ?: "") + d.areaName))
        mAttributeAdapter.notifyDataSetChanged()
        mBidHistory.clear()
        // A null record list shows as empty, which hides the section below.
        mBidHistory.addAll(d.auctionRecordList ?: listOf())
        mBidHistoryAdapter.notifyDataSetChanged()
        // The count comes from the server, so it can exceed the rows listed above.
        mAllHistory.text = "全部 (${d.auctionRecordCount})"
        mLayoutBiddingHistory.visibility = if (mBidHistory.isEmpty()) View.GONE else View.VISIBLE
        // Shared with the mAddIntention observer, which replaces the list the same way.
        setIntentions(d.intentionList)
        mSteps.clear()
        mSteps.addAll(d.disposalStepList ?: listOf())
        mStepAdapter.notifyDataSetChanged()
        mLayoutDynamic.visibility = if (mSteps.isEmpty()) View.GONE else View.VISIBLE
        bindServices(d.serviceRelation)
        bindMap(d.mapStatus, d.detailAddress, d.latitude, d.longitude)
        mExplain.text = Html.fromHtml(d.loanExplain ?: "", null, ImageTagHandler())
        HtmlTextHelper.setHtmlText(this, mAnnouncement, d.announcement)
        HtmlTextHelper.setHtmlText(this, mNotice, d.notice)
        mConsultant.text = "资产顾问：${d.consultantName}　${d.consultantPhone}"
        // before and during sign-up: remind and sign up; in the auction the bid bar comes with the auction data
        mLayoutSignUp.visibility = if (d.auctionStatus < 2) View.VISIBLE else View.GONE
        mRemind.text = if (d.isRemind == 1) "已设置提醒" else "开拍提醒"
        // A staffSignUp of 1 disables the button and marks it as signed up.
        mSignUpNow.isEnabled = d.staffSignUp != 1
        mSignUpNow.text = if (d.staffSignUp == 1) "已报名" else "立即报名"
        // Only while bidding (status 2) does each bind also call refreshAssetsData.
        if (d.auctionStatus == 2) assetsViewModel.refreshAssetsData(assetId)
    }

    @SuppressLint("SetTextI18n")
    private fun bindProject(p: ProjectDetail) {
        mProject = p
        mFollowed = p.hasFocus == 1
        mFollow.text = if (mFollowed) "已关注" else "关注"
        mName.text = p.assetsName
        mStatus.text = p.productTypeName
        mCounts.text = "${p.onlookers}人围观 · ${p.focuses}人关注 · ${p.signUpNum}人报名"
        mPrices.text = "参考价 ${MoneyFormatter.format(p.guidePrice)}元　准入价 ${MoneyFormatter.format(p.accessPrice)}元"
        mLayoutIntention.visibility = View.GONE
        bindImages(p.banners)
        mAttributes.clear()
        mAttributes.add(KeyValue("资产简称", p.assetsReferred))
        mAttributes.add(KeyValue("资产类型", p.assetsTypeName))
        mAttributes.add(KeyValue("转让方式", p.transferTypeName))
        mAttributes.add(KeyValue("资产数量", p.numberOfAssetsName))
        mAttributes.add(KeyValue("所在地区", p.provinceName + (p.cityName ?: "") + p.districtName))
        mAttributes.add(KeyValue("有效期", TimeUtils.formatTime(p.startTime) + " 至 " + TimeUtils.formatTime(p.endTime)))
        mAttributeAdapter.notifyDataSetChanged()
        mAttachments.clear()
        mAttachments.addAll(p.attachments ?: listOf())
        mAttachmentAdapter.notifyDataSetChanged()
        mLayoutAttachment.visibility = if (mAttachments.isEmpty()) View.GONE else View.VISIBLE
        bindServices(p.tankList)
        bindMap(p.mapStatus, p.detailAddress, p.latitude, p.longitude)
        mExplain.text = Html.fromHtml(p.instructions ?: "", null, ImageTagHandler())
        HtmlTextHelper.setHtmlText(this, mAnnouncement, p.announcement)
        HtmlTextHelper.setHtmlText(this, mNotice, p.notes)
        mConsultant.text = "资产顾问：${p.consultant?.name ?: ""}　${p.consultant?.phone ?: ""}"
    }

    @SuppressLint("SetTextI18n")
    private fun setIntentions(list: List<Intention>) {
        // Refills in place and takes the count from the list size, unlike the bid count, which
        // comes from the server.
        mIntentions.clear()
        mIntentions.addAll(list)
        mIntentionAdapter.notifyDataSetChanged()
        mIntentionCount.text = "意向出价 (${list.size})"
    }

    private fun bindImages(urls: List<String>?) {
        // Copies into a new ArrayList; a null list becomes empty.
        mImages = ArrayList(urls ?: listOf())
        // Only the first image loads into the cover; with no images, the cover keeps what it
        // showed before.
        if (mImages.isNotEmpty()) mCover.load(mImages[0]) {
            placeholder(R.mipmap.ic_placeholder_assets_item)
            error(R.mipmap.ic_placeholder_assets_item)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindServices(tanks: List<Tank>?) {
        // A null list counts as empty and hides the service section.
        mTanks = tanks ?: listOf()
        mLayoutService.visibility = if (mTanks.isEmpty()) View.GONE else View.VISIBLE
        // Titles are joined with 、; for example, two services A and B give "A、B  查看 >".
        mServices.text = mTanks.joinToString("、") { it.title } + "  查看 >"
    }

    private fun bindMap(mapStatus: Int, address: String, latitude: Double, longitude: Double) {
        // The map section shows only when mapStatus is 1.
        mLayoutMap.visibility = if (mapStatus == 1) View.VISIBLE else View.GONE
        mAddress.text = address
        // The address opens the map screen with the coordinates; this listener is set even when
        // the section is hidden.
        mAddress.setOnClickListener { MapViewActivity.start(this, latitude, longitude, address) }
    }
}
