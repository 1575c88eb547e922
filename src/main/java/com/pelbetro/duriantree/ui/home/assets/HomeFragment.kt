/*
 * Home screen fragment that requests a banner, announcements, three asset lists and an
 * unread-message count from HomeViewModel, then renders each result as it arrives in observeData.
 * initView wires the views and starts the requests, observeData fills the lists and widgets, and
 * onResume refreshes the message count each time the screen returns. The container's scroll
 * position drives two things: the top bar fades from transparent to white, and the sticky tab
 * indicator selects the section on screen. Tapping a tab scrolls to that section. morePos and
 * lastPos keep the indicator and the "more" link pointing at the same section.
 */
package com.pelbetro.duriantree.ui.home.assets

import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.sharedPreference
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Banner
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.bean.RecommendAssets
import app.core.base.manager.user.UserManager
import com.pelbetro.duriantree.ui.ClassificationActivity
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.AnnounceActivity
import com.pelbetro.duriantree.ui.home.MessageListActivity
import com.pelbetro.duriantree.ui.home.SpecialServiceActivity
import com.pelbetro.duriantree.ui.home.adapter.AssetsForeclosureAdapter
import com.pelbetro.duriantree.ui.home.adapter.AuctionAssetAdapter
import com.pelbetro.duriantree.ui.home.adapter.BannerImageAdapter
import com.pelbetro.duriantree.ui.home.adapter.HomeListAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import com.pelbetro.duriantree.ui.login.LoginActivity
import com.pelbetro.duriantree.ui.screening.ScreeningActivity
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import com.pelbetro.duriantree.widget.RoundRectIndicator
import com.pelbetro.duriantree.widget.StickyScrollView
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.meiqia.meiqiasdk.util.MQConfig
import com.paradoxie.autoscrolltextview.VerticalTextview
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 首页
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * PAGE_SIZE is the page size sent with each of the three list requests in loadListData.
     */
    companion object {
        private const val PAGE_SIZE = 10
        fun newInstance() = HomeFragment()
    }
    //zs:招商推介, dy:资产推荐, fp:法拍通
    private val zsListData: MutableList<HomeBean> = mutableListOf()// 招商推介列表
    /**
     * The backing lists belong to this fragment and are handed to the adapters by reference. The
     * observers in observeData therefore change them in place and call notifyDataSetChanged
     * instead of building new adapters.
     */
    private val dyListData: MutableList<RecommendAssets> = mutableListOf()// 资产推荐列表
    private val fpListData: MutableList<HomeBean> = mutableListOf() //法拍列表
    /**
     * initView fills this list in the order rlMortgage, rlForeclosure, rlMerchant. Each index is
     * the tab index used by selectTab and the JUMP_TYPE that header opens, so the order must stay
     * aligned with the labels in initMagicIndicator.
     */
    private var titleViews = ArrayList<RelativeLayout>()
    /**
     * The adapters are created on first access, in initRecyclerViews, and bind to the backing
     * lists declared above.
     */
    private val zsAdapter: HomeListAdapter by lazy { HomeListAdapter(zsListData) }
    private val dyAdapter: AuctionAssetAdapter by lazy { AuctionAssetAdapter(dyListData) }
    private val fpAdapter: AssetsForeclosureAdapter by lazy {
        AssetsForeclosureAdapter(
            fpListData
        )
    }
    /**
     * This page number is sent with every list request. It starts at 1 and is not changed in this
     * class, so a refresh asks for the first page again.
     */
    private var curPage = 1
    /**
     * This flag gates the tab-syncing block at the end of ScrollListener. While it is false, only
     * the StickyScrollView callback set in initView calls selectTab.
     */
    private var isScroll = false
    /**
     * The section index, 0 to 2, that the "more" link opens. Both tab taps and selectTab set it.
     */
    private var morePos = 0
    /**
     * The last tab chosen by scrolling. selectTab compares against it so the indicator is only
     * told about real changes.
     */
    private var lastPos = 0
    /**
     * Tab taps and scroll-driven selection share this one helper, so the indicator reflects
     * whichever happened last.
     */
    private val fragmentContainerHelper: FragmentContainerHelper = FragmentContainerHelper()

    /**
     * 加载首页列表数据
     */
    private fun loadListData() {
        // Issues four independent requests, all passing the loading dialog. Each result arrives
        // through its own LiveData observed in observeData, so nothing here depends on which
        // response comes back first.
        createViewModel(HomeViewModel::class.java).loadBanner(loadingDialog)
        //招商推介列表
        createViewModel(HomeViewModel::class.java).loadMortgageList(0, null, curPage, PAGE_SIZE, null, loadingDialog)
        //法拍列表
        createViewModel(HomeViewModel::class.java).loadForeclosureList(1, null, curPage, PAGE_SIZE,null, loadingDialog)
        //资产推荐列表
        createViewModel(HomeViewModel::class.java).loadRecommendAssets(null,null,null, curPage, PAGE_SIZE, loadingDialog,true)
    }

    /**
     * 加载系统消息数量
     */
    private fun loadMessageCount() {
        // The count arrives on messageCountData, where observeData updates the badge.
        createViewModel(HomeViewModel::class.java).loadMessageCount()
    }

    /**
     * 初始化RecyclerViews
     */
    private fun initRecyclerViews() {
        //初始化招商推介列表
        requireView().findViewById<RecyclerView>(R.id.zsRecyclerView).run {
            // Each list sits inside the outer scroll container. Turning off nested scrolling
            // leaves all scrolling to StickyScrollView, and the lists' measured heights feed the
            // scroll targets in initMagicIndicator.
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            // Each click reads the backing list at the clicked position. The last argument tells
            // the detail screen which list the item came from: 2 here, 1 for the foreclosure list,
            // 3 for the recommended list.
            zsAdapter.setOnItemClickListener { adapter, view, position ->
                AssetsDetailActivity.start(
                    mActivity,
                    zsListData[position].id,
                    zsListData[position].projectType, 2
                )
            }
            adapter = zsAdapter
        }
        //初始化法拍列表
        requireView().findViewById<RecyclerView>(R.id.fpRecyclerView).run {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            fpAdapter.setOnItemClickListener { adapter, view, position ->
                AssetsDetailActivity.start(
                    mActivity,
                    fpListData[position].id,
                    fpListData[position].projectType, 1
                )
            }
            adapter = fpAdapter
        }
        //初始化资产推荐列表
        requireView().findViewById<RecyclerView>(R.id.dyRecyclerView).run {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            // Recommended items carry a non-string id, so it is converted with toString before
            // being passed on.
            dyAdapter.setOnItemClickListener { adapter, view, position ->
                AssetsDetailActivity.start(
                    mActivity,
                    dyListData[position].id.toString(),
                    dyListData[position].projectType, 3
                )
            }
            adapter = dyAdapter
        }
    }

    /**
     * 初始化指示器
     */
    private fun initMagicIndicator() {
        // The label order, 0 to 2, must match the titleViews indices and the JUMP_TYPE values used
        // by the headers.
        val mDataList = listOf("资产推荐", "法拍通", "招商推介")
        val mContext = mActivity.baseContext
        //初始化适配器
        val commonNavigator = CommonNavigator(mContext)
        // With adjust mode off, each tab keeps its own width instead of the tabs sharing the bar
        // equally.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = ScreeningTabAdapter(mContext, mDataList, object :
            ScreeningTabAdapter.OnTabClickListener {
            // Builds each target from a fixed dp offset plus the measured heights of the lists
            // above that section, then subtracts rlMerchant's height. rlMerchant serves as the
            // header height for all three cases.
            override fun onTabClick(pos: Int) {
                when (pos) {
                    0 -> {
                        requireView().findViewById<StickyScrollView>(R.id.container).run {
                            val rawHeight = dip2px(305f)
                            // Offsets grow with the heights of the lists above each header, so the
                            // on-screen order is dy list, then fp list, then zs list. For example,
                            // with dip2px(305) = 915 and rlMerchant 150 px high, this passes 615.
                            smoothScrollTo(0, rawHeight - requireView().findViewById<RelativeLayout>(R.id.rlMerchant).height * 2)
                        }
                        morePos = 0
                    }
                    1 -> {
                        requireView().findViewById<StickyScrollView>(R.id.container).run {
                            // Example: with dip2px(290) = 870, dyRecyclerView 1200 px tall and
                            // rlMerchant 150 px, the scroll goes to 870 + 1200 - 150 = 1920.
                            val rawHeight = (dip2px(290f).toFloat() + requireView().findViewById<RecyclerView>(R.id.dyRecyclerView).height).toInt()
                            smoothScrollTo(0, rawHeight - requireView().findViewById<RelativeLayout>(R.id.rlMerchant).height)
                        }
                        morePos = 1
                    }
                    2 -> {
                        requireView().findViewById<StickyScrollView>(R.id.container).run {
                            // Both lists above this section are added. Example: 960 + 900 (fp) +
                            // 1200 (dy) - 150 = 2910.
                            val rawHeight =
                                (dip2px(320f).toFloat() + requireView().findViewById<RecyclerView>(R.id.fpRecyclerView).height + requireView().findViewById<RecyclerView>(
                                    R.id.dyRecyclerView
                                ).height).toInt()
                            smoothScrollTo(0, rawHeight - requireView().findViewById<RelativeLayout>(R.id.rlMerchant).height)
                        }
                        morePos = 2
                    }
                }
                // Selects the tapped tab at once, with the helper's default switching. Scroll
                // callbacks fired during the smooth scroll can still call selectTab on the way.
                fragmentContainerHelper.handlePageSelected(pos)
            }
        })
        val magicIndicator: MagicIndicator = requireView().findViewById(R.id.mIndicator)
        magicIndicator.setNavigator(commonNavigator)
        // Attaching the indicator lets every handlePageSelected call on the helper move this
        // indicator.
        fragmentContainerHelper.attachMagicIndicator(magicIndicator)
    }

    /* 根据滚动位置选中指定的tab */
    private fun selectTab(newPos: Int) {
        // The helper is only told when the section changes, and false switches the tab without
        // animation. lastPos and morePos are still updated every call, so "more" follows the
        // section currently selected.
        if (lastPos != newPos) {
            fragmentContainerHelper.handlePageSelected(newPos, false)
        }
        lastPos = newPos
        morePos = lastPos
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // Starts with a transparent status bar, light icons and the navigation bar hidden.
        // ScrollListener reapplies status bar settings as the scroll crosses its bands.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)// 隐藏导航栏
            .init()
        // The order here fixes the index-to-section mapping described at titleViews.
        titleViews.addAll(
            listOf(
                requireView().findViewById(R.id.rlMortgage),
                requireView().findViewById(R.id.rlForeclosure),
                requireView().findViewById(R.id.rlMerchant)
            )
        )
        // These shortcut entries use the same JUMP_TYPE numbering as the section headers: 2
        // merchant, 0 mortgage, 1 foreclosure.
        requireView().findViewById<View>(R.id.header).run {
            //招商推介
            findViewById<LinearLayout>(R.id.ll_merchant).setOnClickListener {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 2
                    )
                )
            }
            //押品零售
            findViewById<LinearLayout>(R.id.ll_mortgage).setOnClickListener {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 0
                    )
                )
            }
            //法拍资产
            findViewById<LinearLayout>(R.id.ll_foreclosure).setOnClickListener {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 1
                    )
                )
            }
            //特别服务
            findViewById<LinearLayout>(R.id.ll_special_service).setOnClickListener {
                SpecialServiceActivity.start(mActivity)
            }
        }
        //滚动监听
        val scrollerHeight = dip2px(94f)// 滚动高度
        // scrollerHeight becomes ScrollListener's threshold, the pixel depth over which the top
        // bar fades to white.
        requireView().findViewById<StickyScrollView>(R.id.container)
            .setOnScrollChangeListener(ScrollListener(scrollerHeight))
        //公告栏
        val list = ArrayList<String>()
        // The ticker starts with an empty list. Real titles are set when announcementData arrives
        // in observeData.
        requireView().findViewById<VerticalTextview>(R.id.tv_notice_content).run {
            //文字内容
            setTextList(list)
            //字体大小
            setText(11f, 5, resources.getColor(R.color.gray_525255))
            setTextStillTime(4000)
            setAnimTime(800)
            setOnItemClickListener { }
        }
        // Announcements are requested once, page 1 with 10 items. A swipe refresh does not request
        // them again.
        createViewModel(HomeViewModel::class.java).loadAnnouncements(1, 10)
        loadListData()
        // The adapters are lazy, so issuing the requests before the RecyclerViews are set up still
        // binds them to the same backing lists.
        initRecyclerViews()
        initMagicIndicator()
        // When scrollY grows, this picks the last header whose top has been passed. When it
        // shrinks, a header's bottom must be passed instead. Example: tops 900/1500/2100 and
        // bottoms 1000/1600/2200. Moving down at 1550 gives tab 1; moving up at 1550 gives tab 0.
        // If no header qualifies, the selection stays as it was.
        requireView().findViewById<StickyScrollView>(R.id.container).setCallbacks(object :
            StickyScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (scrollY > oldScrollY) {
                    for (i in titleViews.indices.reversed()) {
                        if (scrollY > titleViews[i].top) {
                            selectTab(i)
                            break
                        }
                    }
                } else {
                    for (i in titleViews.indices.reversed()) {
                        if (scrollY > titleViews[i].bottom) {
                            selectTab(i)
                            break
                        }
                    }
                }
            }
        })
        // The headers and top-bar controls are routed through onClick; the remaining views get
        // their own lambdas.
        requireView().findViewById<RelativeLayout>(R.id.rlMortgage).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlForeclosure).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlMerchant).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvIndicatorMore).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mSearch).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlTop).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.mMessage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            AnnounceActivity.start(mActivity)
        }
        requireView().findViewById<VerticalTextview>(R.id.tv_notice_content)
            .setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    AnnounceActivity.start(mActivity)
                }
            })
        // Logged-in users open the customer-service chat, with name, phone and avatar read from
        // shared preferences. The avatar is added only when the stored value is non-empty. Anyone
        // not logged in is sent to the login screen instead.
        requireView().findViewById<ImageView>(R.id.ivCustomerService).setOnClickListener {
            if (UserManager.getInstance().isLogin()) {
                // This is a static config flag, so it applies to every chat screen opened
                // afterwards, not only this one.
                MQConfig.isShowClientAvatar = true
                val clientInfo = HashMap<String, String>()
                clientInfo["name"] = sharedPreference().get<String>(mActivity, "sp_name").toString()
                if (!sharedPreference().get<String>(mActivity, "avatar").isNullOrEmpty()) {
                    clientInfo["avatar"] = sharedPreference().get<String>(mActivity, "avatar").toString()
                }
                clientInfo["tel"] = sharedPreference().get<String>(mActivity, "sp_phone").toString()
                val intent: Intent = MQIntentBuilder(mActivity).setClientInfo(clientInfo).build()
                startActivity(intent)
            } else {
                LoginActivity.start(mActivity)
            }
        }
        //刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            // A refresh reloads the banner and the three lists, but not the announcements or the
            // message count. The spinner is cleared at once; progress then shows through the
            // loading dialog passed to each request.
            loadListData()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).apply {
                isRefreshing = false
            }
        }
    }

    /**
     * 监听ViewModel
     */
    override fun observeData() {
        //错误信息
        createViewModel(HomeViewModel::class.java).errorMessage.observe(this) {
            showToast(it)
        }
        //法拍列表
        createViewModel(HomeViewModel::class.java).foreclosureData.observe(this) {
            // Replaces the contents rather than appending. Each item is added only if an equal one
            // is not already present, so a response of [A, B, A] leaves [A, B].
            fpListData.run {
                clear()
                it.list.forEach { info ->
                    if (!contains(info)) add(info)
                }
            }
            fpAdapter.notifyDataSetChanged()
            // The header is shown once any response arrives, even when the list comes back empty.
            requireView().findViewById<RelativeLayout>(R.id.rlForeclosure).visibility = View.VISIBLE
        }
        //招商推介列表
        createViewModel(HomeViewModel::class.java).mortgageData.observe(this) {
            zsListData.run {
                clear()
                it.list.forEach { info ->
                    if (!contains(info)) add(info)
                }
            }
            zsAdapter.notifyDataSetChanged()
            requireView().findViewById<RelativeLayout>(R.id.rlMerchant).visibility = View.VISIBLE
        }
        //系统消息数量
        createViewModel(HomeViewModel::class.java).messageCountData.observe(this) {
            // A positive count shows the number on the badge; zero or a negative value removes the
            // badge with GONE.
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tvMessage).run {
                    text = "$it"
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
            }
        }
        //资产推荐列表
        createViewModel(HomeViewModel::class.java).recommendAssetsData.observe(this) {
            dyListData.run {
                clear()
                it.list.forEach { info ->
                    if (!contains(info)) add(info)
                }
            }
            dyAdapter.notifyDataSetChanged()
            requireView().findViewById<RelativeLayout>(R.id.rlMortgage).visibility = View.VISIBLE
        }
        createViewModel(HomeViewModel::class.java).announcementData.observe(this) { it ->
            val info = it.list
            val titles = ArrayList<String>()
            // An empty response falls back to one placeholder line, so the ticker always has at
            // least one entry.
            if (info.size > 0) {
                info.forEach { announcement ->
                    titles.add(announcement.noticeTitle)
                }
            } else {
                titles.add("暂无公告")
            }
            requireView().findViewById<VerticalTextview>(R.id.tv_notice_content).setTextList(titles)
        }
        // Each emission maps every banner image into a new Banner and installs a fresh adapter.
        // The lifecycle observer ties the carousel to this fragment's lifecycle.
        createViewModel(HomeViewModel::class.java).bannerData.observe(this) { listBanner ->
            val list = ArrayList<Banner>()
            listBanner.forEach {
                list.add(Banner(it.bannerImg))

            }
            requireView().findViewById<com.youth.banner.Banner<Banner, BannerImageAdapter>>(R.id.mBanners)
                .addBannerLifecycleObserver(this)
                .setAdapter(BannerImageAdapter(list, mActivity))
                .setIndicator(RoundRectIndicator(mContext))
                //裁剪banner圆角布局
                .setOutlineProvider(object : ViewOutlineProvider() {
                    // The outline is a rounded rectangle with a 12 dp radius, reaching the view's
                    // right and bottom edges.
                    override fun getOutline(view: View?, outline: Outline?) {
                        val radius = mActivity.dip2px(12f)
                        if (view != null) {
                            if (outline != null) {
                                outline.setRoundRect(
                                    0,
                                    -24,
                                    view.right,
                                    view.bottom,
                                    radius.toFloat()
                                )
                            }
                        }
                    }
                })
            // Without clipToOutline the outline would only shape the shadow. With it, the
            // carousel's content is cropped to the rounded corners.
            requireView().findViewById<com.youth.banner.Banner<Banner, BannerImageAdapter>>(R.id.mBanners)
                .clipToOutline = true
        }
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (v?.id) {
            //系统消息
            R.id.mMessage -> {
                if (UserManager.getInstance().isLogin()) {
                    MessageListActivity.start(mActivity)
                } else {
                    LoginActivity.start(mActivity)
                }
            }
            //搜索资产
            R.id.mSearch -> {
                ScreeningActivity.start(mActivity, 0)
            }
            //更多
            R.id.tvIndicatorMore -> {
                // The range check keeps JUMP_TYPE within the three section values.
                if (morePos in 0..2) {
                    mActivity.startActivity(
                        Intent(activity, ClassificationActivity::class.java).putExtra(
                            "JUMP_TYPE", morePos
                        )
                    )
                }
            }
            //招商推介
            R.id.rlMerchant -> {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 2
                    )
                )
            }
            //资产推荐
            R.id.rlMortgage -> {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 0
                    )
                )
            }
            //法拍通
            R.id.rlForeclosure -> {
                mActivity.startActivity(
                    Intent(activity, ClassificationActivity::class.java).putExtra(
                        "JUMP_TYPE", 1
                    )
                )
            }
        }
    }

    /**
     * 返回布局ID
     * @return Int 布局ID
     */
    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * 生命周期
     */
    override fun onPause() {
        super.onPause()
        // Uses view?. because the view may already be gone at this point. The ticker stops while
        // the screen is not visible.
        view?.findViewById<VerticalTextview>(R.id.tv_notice_content)?.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the ticker stopped in onPause. The message count is then reloaded, so the badge
        // reflects messages read elsewhere.
        requireView().findViewById<VerticalTextview>(R.id.tv_notice_content).startAutoScroll()
        //查询系统消息数量
        loadMessageCount()
    }

    /**
     * 页面滚动监听
     */
    private inner class ScrollListener(val threshold: Int) : NestedScrollView.OnScrollChangeListener {
        /**
         * The scroll position is split into three bands for the top bar: 0 is transparent with
         * white assets, 1 up to threshold fades in white with green assets, and threshold or
         * beyond is solid white with dark status-bar icons. Separately, the indicator appears once
         * scrollY reaches dip2px(360) minus the notice bar's height. Example: 1080 - 120 = 960, so
         * it shows at 960 and hides at 959.
         */
        override fun onScrollChange(
            v: NestedScrollView?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            val scrollerHeight = dip2px(360f)
            val rawHeight = scrollerHeight - requireView().findViewById<LinearLayout>(R.id.ll_notice).height
            if (scrollY >= rawHeight) {
                requireView().findViewById<RelativeLayout>(R.id.llIndicator).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.llIndicator).visibility =
                    View.INVISIBLE
            }
            if (scrollY == 0) {
                // Repeats the ImmersionBar chain from initView without hideBar, so the top-of-page
                // look matches the first display.
                ImmersionBar.with(this@HomeFragment)
                    .statusBarDarkFont(false)
                    .transparentStatusBar().init()
                requireView().findViewById<RelativeLayout>(R.id.rlTop)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<ImageView>(R.id.mLogo)
                    .setImageResource(R.mipmap.ic_home_logo_w)
                requireView().findViewById<ImageView>(R.id.mSearchIcon)
                    .setImageResource(R.mipmap.ic_home_search_w)
                requireView().findViewById<ImageView>(R.id.ivMessage)
                    .setImageResource(R.mipmap.btn_title_information_w)
                requireView().findViewById<TextView>(R.id.tvSearch)
                    .setTextColor(mActivity.resources.getColor(R.color.white))
                requireView().findViewById<LinearLayout>(R.id.mSearch)
                    .setBackgroundResource(R.drawable.bg_white_radius_4dffffff)
            } else if (1 <= scrollY && threshold > scrollY) {
                // post runs the alpha update later on the UI thread, using the scrollY captured
                // now.
                requireView().findViewById<RelativeLayout>(R.id.rlTop)
                    .post(ScrollBackgroundTask(scrollY))
                requireView().findViewById<ImageView>(R.id.mLogo)
                    .setImageResource(R.mipmap.ic_home_logo_grenn)
                requireView().findViewById<ImageView>(R.id.mSearchIcon)
                    .setImageResource(R.mipmap.ic_home_search_g)
                requireView().findViewById<ImageView>(R.id.ivMessage)
                    .setImageResource(R.mipmap.btn_title_information)
                requireView().findViewById<LinearLayout>(R.id.mSearch)
                    .setBackgroundResource(R.drawable.bg_white_radius_4df6f7f8)
                requireView().findViewById<TextView>(R.id.tvSearch)
                    .setTextColor(mActivity.resources.getColor(R.color.gray_91929C))
            } else {
                // Past the fade zone the bar is solid white, so the status bar switches to dark
                // icons to stay readable.
                ImmersionBar.with(this@HomeFragment)
                    .statusBarDarkFont(true)
                    .init()
                requireView().findViewById<RelativeLayout>(R.id.rlTop)
                    .setBackgroundColor(Color.argb(255, 255, 255, 255))
                requireView().findViewById<ImageView>(R.id.mLogo)
                    .setImageResource(R.mipmap.ic_home_logo_grenn)
                requireView().findViewById<LinearLayout>(R.id.mSearch)
                    .setBackgroundResource(R.drawable.bg_white_radius_4df6f7f8)
                requireView().findViewById<ImageView>(R.id.ivMessage)
                    .setImageResource(R.mipmap.btn_title_information)
                requireView().findViewById<ImageView>(R.id.mSearchIcon)
                    .setImageResource(R.mipmap.ic_home_search_g)
                requireView().findViewById<TextView>(R.id.tvSearch)
                    .setTextColor(mActivity.resources.getColor(R.color.gray_91929C))
            }
            // The same header-based tab selection as the StickyScrollView callback in initView,
            // run here only while isScroll is true.
            if (isScroll) {
                if (scrollY > oldScrollY) {//向上滚动 在scrollY大于指定的View的y值时认为是上个view,
                    for (i in titleViews.indices.reversed()) {
                        if (scrollY > titleViews[i].top) {
                            selectTab(i)
                            break
                        }
                    }
                } else {//向下滚动
                    for (i in titleViews.indices.reversed()) {
                        if (scrollY > titleViews[i].bottom) {
                            selectTab(i)
                            break
                        }
                    }
                }
            }
        }

        //背景透明度从0到255渐变
        private inner class ScrollBackgroundTask(var scrollY: Int) : Runnable {
            /**
             * The alpha scales linearly from 0 at the top to 255 at threshold. Example: with
             * threshold 282, a scrollY of 141 gives 127.5, truncated to 127; a scrollY of 1 gives
             * 0.9, truncated to 0.
             */
            override fun run() {
                val alpha = 255 * (scrollY.toFloat() / threshold)
                requireView().findViewById<RelativeLayout>(R.id.rlTop)
                    .setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
            }
        }
    }
}
