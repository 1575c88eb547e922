/*
 * Runs a three-tab search screen: a keyword box that searches all three list fragments at once, a
 * stored search history with hot-keyword chips, and per-tab filter, region and sort controls that
 * re-run the search on the visible fragment with a map of query parameters. Filter and region
 * options arrive through AssetsViewModel observers. They are normalised (null entries dropped, a
 * leading "全部" or "全中国" entry added, "不限制" entries given id "999") and copied into currentShowData
 * and currentShowAdressData for the selected tab. Each tab keeps its own filter, region, time and
 * price records plus two sort-state counters, and every confirm or sort click merges those maps in
 * a fixed order, so later maps overwrite earlier keys. currentPage must be updated before the sort
 * icons are redrawn, and emptying the keyword box clears every record and sort state.
 */
package com.pelbetro.duriantree.ui.screening

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.sharedPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Area
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.home.collateral.list.GuaranteeListFragment
import com.pelbetro.duriantree.ui.home.collateral.CollateralFragment
import com.pelbetro.duriantree.ui.home.collateral.list.ProjectListFragment
import com.pelbetro.duriantree.utils.KeyboardUtil
import com.pelbetro.duriantree.widget.FlowLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Tabs are indexed 0, 1 and 2 for 资产推荐, 法拍通 and 招商推介. Every per-tab field below comes in a
 * guarantee, forec and invest variant that belongs to index 0, 1 and 2 respectively, and the
 * fragments list uses the same order. Each when (currentPage) block depends on this mapping.
 */
class ScreeningActivity : BaseActivity() {

    /**
     * The filter popup is rebuilt on every open in showPopup. onPageSelected and onBackPressed
     * dismiss it when it is showing.
     */
    private var popup: ScreeningPopup2? = null
    private var projectType: Int = 0
    // 时间排序点击状态: 0=默认(不排序), 1=降序, 2=升序
    private var mortgageTimeOclick: Int = 0
    /**
     * These are the time-sort states for tabs 0, 1 and 2. Each cycles 0, 1, 2, 0, and a click on
     * the same tab's price sort forces it back to 0.
     */
    private var guaranteeTimeOclick: Int = 0
    private var invesTimeOclick: Int = 0
    private var forecTimeOclick: Int = 0

    // 价格排序点击状态: 0=默认(不排序), 1=降序, 2=升序
    private var guaranteePriceOclick: Int = 0 // 资产推荐价格排序点击状态
    /**
     * A click on the same tab's time sort forces each price state back to 0, so at most one of the
     * two sorts is non-zero per tab.
     */
    private var investPriceOclick: Int = 0 // 招商推介价格排序点击状态
    private var forecPriceOclick: Int = 0 // 法拍通价格排序点击状态
    /**
     * Index of the selected tab, 0 to 2. It decides which tab's states the icon methods read,
     * which records a popup confirm rebuilds, and whether a condition observer fills the display
     * lists.
     */
    private var currentPage: Int = 0
    /**
     * The region popup is created anew each time showAddressPopup opens it and is held here so a
     * second trigger click can dismiss it.
     */
    private var addressPopup: ScreeningAdressPopup? = null
    /**
     * In-memory copy of the stored history, kept oldest first. loadSearchHistory appends to it, so
     * it must be empty before each load.
     */
    private var searchHistoryList: MutableList<String> = ArrayList()
    private var gson: Gson = Gson()
    /**
     * Filter groups for tab 0, filled by the area2 observer. Each Area holds its options in its
     * list.
     */
    private var guaranteeAssetsConditions: MutableList<Area> = ArrayList()
    private var investCondition: MutableList<Area> = ArrayList()
    private var forecCondition: MutableList<Area> = ArrayList()
    /**
     * Shared list handed to the filter popup. It is refilled in place on page switches, so it
     * stays the same object.
     */
    private var currentShowData: MutableList<Area> = ArrayList()
    /**
     * Filter-popup parameters for tab 1. showPopup also merges region and sort keys into this map
     * before searching with it.
     */
    private var forecRecord = HashMap<String, String>()
    private var investRecord = HashMap<String, String>()
    private var guaranteeRecord = HashMap<String, String>()
    /**
     * Region tree for tab 0: provinces on the first level, with two nested levels below,
     * normalised by the area2 observer.
     */
    private var guaranteeAdress: MutableList<Area> = ArrayList()
    private var investAdress: MutableList<Area> = ArrayList()
    private var forecAdress: MutableList<Area> = ArrayList()
    /**
     * Region tree handed to the region popup, refilled in place from the selected tab's tree.
     */
    private var currentShowAdressData: MutableList<Area> = ArrayList()
    /**
     * Region-popup parameters for tab 0. Each confirm merges filter and sort keys and then the new
     * region conditions into this map.
     */
    private var guaranteeAdressRecord = HashMap<String, String>()
    private var investAdressRecord = HashMap<String, String>()
    private var forecAdressRecord = HashMap<String, String>()
    /**
     * Time-sort parameters for tab 0. They hold the filter and region keys merged at click time
     * plus sort and order.
     */
    private var guaranteeTimeRecord = HashMap<String, String>()
    private var investTimeRecord = HashMap<String, String>()
    private var forecTimeRecord = HashMap<String, String>()
    /**
     * Price-sort parameters for tab 0, built the same way as the time records but with price sort
     * keys.
     */
    private var guaranteePriceRecord = HashMap<String, String>()
    private var investPriceRecord = HashMap<String, String>()
    private var forecPriceRecord = HashMap<String, String>()
    private var productType: Int = 13
    /**
     * The fragment at index i belongs to tab i. The pager adapter, the search loop and every sort
     * or confirm handler index into this list.
     */
    private var fragments: MutableList<BaseSearchFragment> = mutableListOf(
        CollateralFragment.newInstance(false),
        ProjectListFragment.newInstance(false),
        GuaranteeListFragment.newInstance(false)
    )

    /**
     * Opens this screen on the given tab. initData reads the "currentPage" extra and falls back to
     * tab 0 when it is absent.
     */
    companion object Launcher {
        fun start(activity: AppCompatActivity, currentPage: Int) {
            activity.startActivity(
                Intent(activity, ScreeningActivity::class.java).putExtra(
                    "currentPage",
                    currentPage
                )
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_screening
    /**
     * The start tab is read before the pager is built and before any data is requested.
     * setupViewPager selects that tab, and each condition observer checks currentPage to decide
     * whether its data becomes the displayed set.
     */
    override fun initData() {
        currentPage = intent.getIntExtra("currentPage", 0)
        setupViewPager()
        loadSearchHistory()
        setupClickListeners()
        // Hot keywords, the tab-0 region tree and the two condition sets are requested here. Their
        // results come back through the observers registered in observeData.
        createViewModel(AssetsViewModel::class.java).loadHotKeywordList(5)
        createViewModel(AssetsViewModel::class.java).loadListAddress2("", "")
        createViewModel(AssetsViewModel::class.java).loadListCondition("0")
        createViewModel(AssetsViewModel::class.java).loadListCondition("1")
    }

    /**
     * Registers four observers. Each of the three condition observers builds one tab's groups and
     * region tree, and copies them into the display lists only when that tab is currentPage;
     * otherwise onPageSelected copies them when the user switches. The groups and trees are
     * appended to, never replaced.
     */
    override fun observeData() {
        /**
         * 资产推荐的筛选条件
         */
        createViewModel(AssetsViewModel::class.java).area2.observe(this) {
            // Drops null provinces and puts a "全中国" entry with id "0" in front, then copies the
            // whole province list into the tab-0 region tree.
            insertAllOption(it, 0)
            // The copy happens after insertAllOption, so the tree starts with "全中国". The
            // normalisation below edits the Area objects themselves, and those objects are shared
            // with the emitted list.
            guaranteeAdress.addAll(it)

            // The two options of the first tab-0 group are built here rather than loaded.
            // insertAllOption then puts "全部" in front of them.
            var productTypes = arrayListOf(
                Area("13", "担保资产", "", null, false),
                Area("14", "抵押资产", "", null, false)
            )
            insertAllOption(productTypes, 1)
            // A group is an Area whose list holds its options. The third argument carries the key
            // string, here "productType", and the group label is the name.
            var mAptitude =
                Area(
                    "5",
                    "资产类型",
                    "productType",
                    productTypes,
                    false
                )
            // Groups are appended in display order, so this group precedes the "模式" group.
            guaranteeAssetsConditions.add(mAptitude)
            var modes = arrayListOf(
                Area("0", "竞价类", "", null, false),
                Area("1", "报名类", "", null, false)
            )
            insertAllOption(modes, 1)
            // The second tab-0 group wraps the two local options, with "全部" in front, under the
            // key string "projectType".
            mAptitude =
                Area(
                    "0",
                    "模式",
                    "projectType",
                    modes,
                    false
                )
            // Tab 0 has only these two filter groups. Its regions come from the area2 data itself.
            guaranteeAssetsConditions.add(mAptitude)

            // 二级地区补齐“不限制”选项
            for (i in guaranteeAdress.indices) {
                // Provinces without a list, such as the prepended "全中国" entry, skip the
                // normalisation. They still reach the sort call below, where list?. does nothing.
                if (guaranteeAdress[i].list != null) {
                    for (p in guaranteeAdress[i].list!!.indices) {
                        // A second-level entry named "不限制" keeps its name and only has its id set
                        // to "999".
                        if (guaranteeAdress[i].list!![p].name.equals("不限制")) {

                            guaranteeAdress[i].list!![p].id = "999"
                        }
                        // isNullOrEmpty is also true for a null list, but list?.add then does
                        // nothing. Only an existing empty list receives the "不限制" entry.
                        if (guaranteeAdress[i].list!![p].list.isNullOrEmpty()) {
                            guaranteeAdress[i].list!![p].list?.add(
                                Area("999", "不限制", null, null, false)
                            )
                        } else {
                            // At the third level, entries named "不限制" and entries with id "0" both
                            // become ("999", "不限制"). An entry ("0", anything) ends up identical to
                            // a named one. The third level keeps its order.
                            for (t in guaranteeAdress[i].list!![p].list!!.indices) {
                                if (guaranteeAdress[i].list!![p].list!![t].name.equals("不限制")||guaranteeAdress[i].list!![p].list!![t].id.equals("0")) {
                                    guaranteeAdress[i].list!![p].list!![t].id = "999"
                                    guaranteeAdress[i].list!![p].list!![t].name = "不限制"

                                }
                            }
                        }
                    }
                }
                // Sorts the second level by id as strings, not numbers. Ids "120100", "999",
                // "110100" become "110100", "120100", "999", so "不限制" moves to the end when the
                // other ids start with a lower digit. "1000" would still sort before "999".
                guaranteeAdress[i].list?.sortBy { it.id }
            }

            // Only the tab on screen takes this data into the shared display lists. The other tabs
            // pick up theirs in onPageSelected.
            if (currentPage == 0) {
                currentShowData.clear()
                currentShowData.addAll(guaranteeAssetsConditions)
                currentShowAdressData.clear()
                currentShowAdressData.addAll(guaranteeAdress)
            }


        }
        /**
         * 招商推介的筛选条件
         */
        createViewModel(AssetsViewModel::class.java).condition.observe(this) {

            // Tab-2 groups wrap the loaded option lists directly. insertAllOption runs on the same
            // list object after the group is built, and the group still shows "全部" first.
            var mAptitude =
                Area("0", "商品分类", "productType", it.productType, false)
            insertAllOption(it.productType, 1)
            investCondition.add(mAptitude)
            mAptitude =
                Area(
                    "0",
                    "招商推介资产个数",
                    "numberOfAssets",
                    it.numberOfAssets, false
                )
            insertAllOption(it.numberOfAssets, 1)
            investCondition.add(mAptitude)

            // The province list gets "全中国" in front and becomes the tab-2 region tree.
            insertAllOption(it.listProvince, 0)
            investAdress.addAll(it.listProvince)

            // Tab-2 groups are added in the order product type, number of assets, asset type,
            // transfer type.
            mAptitude = Area("0", "资产类别", "assetsType", it.assetsType, false)
            insertAllOption(it.assetsType, 1)
            investCondition.add(mAptitude)
            mAptitude = Area("0", "转让方类型", "transferType", it.transferType, false)
            insertAllOption(it.transferType, 1)
            investCondition.add(mAptitude)

            // This applies the same region normalisation as tab 0. The explicit null check before
            // sorting has the same effect as list?.sortBy.
            for (i in investAdress.indices) {
                if (investAdress[i].list != null) {
                    for (p in investAdress[i].list!!.indices) {
                        if (investAdress[i].list!![p].name.equals("不限制")) {

                            investAdress[i].list!![p].id = "999"
                        }
                        if (investAdress[i].list!![p].list.isNullOrEmpty()) {
                            investAdress[i].list!![p].list?.add(
                                Area("999", "不限制", null, null, false)
                            )
                        } else {
                            for (t in investAdress[i].list!![p].list!!.indices) {
                                if (investAdress[i].list!![p].list!![t].name.equals("不限制")||investAdress[i].list!![p].list!![t].id.equals("0")) {
                                    investAdress[i].list!![p].list!![t].id = "999"
                                    investAdress[i].list!![p].list!![t].name = "不限制"

                                }
                            }
                        }
                    }
                }
                if (investAdress[i].list != null) {
                    investAdress[i].list?.sortBy { it.id }
                }
            }

            // Tab 2 is 招商推介, the third title, so it takes the invest lists.
            if (currentPage == 2) {
                currentShowData.clear()
                currentShowData.addAll(investCondition)
                currentShowAdressData.clear()
                currentShowAdressData.addAll(investAdress)
            }


        }
        /**
         * 法拍通的筛选条件
         */
        createViewModel(AssetsViewModel::class.java).foreCondition.observe(this) {

            // Tab-1 groups come from foreCondition. Their labels differ from tab 2, but the key
            // strings are the same.
            var mAptitude =
                Area("0", "标的物类型", "productType", it.productType, false)
            insertAllOption(it.productType, 1)
            forecCondition.add(mAptitude)
            mAptitude =
                Area(
                    "0",
                    "招商推介资产个数",
                    "numberOfAssets",
                    it.numberOfAssets, false
                )
            // The number-of-assets group is added only when its list holds at least one non-null
            // entry: [null, null] or [] adds no group, while [null, x] adds it. The check must
            // stay before insertAllOption, which would otherwise make the list non-empty with its
            // "全部" entry.
            for (i in it.numberOfAssets) {
                if (i != null) {
                    forecCondition.add(mAptitude)
                    break
                }
            }
            // insertAllOption still runs on the list even when the group was skipped.
            insertAllOption(it.numberOfAssets, 1)
            insertAllOption(it.listProvince, 0)
            // Provinces with a null or empty name are removed after "全中国" is prepended; that entry
            // has a name, so it survives. The iterator's own remove avoids the
            // ConcurrentModificationException that removing from the list inside a for loop would
            // raise.
            val iterator = it.listProvince.iterator()
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().name)) {
                    iterator.remove()
                }
            }
            // Only the provinces that survive the filter enter the tab-1 region tree.
            forecAdress.addAll(it.listProvince)

            // Tab-1 groups end up as product type, the optional number-of-assets group, asset type
            // and auction stage.
            mAptitude = Area("0", "资产类别", "assetsType", it.assetsType, false)
            insertAllOption(it.assetsType, 1)
            forecCondition.add(mAptitude)
            mAptitude = Area("0", "拍卖阶段", "transferType", it.transferType, false)
            insertAllOption(it.transferType, 1)
            forecCondition.add(mAptitude)

            // This is the same region normalisation as the other two tabs: second-level "不限制" gets
            // id "999", and third-level lists get or rewrite a "不限制" entry before the second level
            // is sorted by id string.
            for (i in forecAdress.indices) {
                if (forecAdress[i].list != null) {
                    for (p in forecAdress[i].list!!.indices) {
                        if (forecAdress[i].list!![p].name.equals("不限制")) {
                            forecAdress[i].list!![p].id = "999"
                        }
                        if (forecAdress[i].list!![p].list.isNullOrEmpty()) {
                            forecAdress[i].list!![p].list?.add(
                                Area("999", "不限制", null, null, false)
                            )
                        } else {
                            for (t in forecAdress[i].list!![p].list!!.indices) {
                                if (forecAdress[i].list!![p].list!![t].name.equals("不限制")||forecAdress[i].list!![p].list!![t].id.equals("0")) {
                                    forecAdress[i].list!![p].list!![t].id = "999"
                                    forecAdress[i].list!![p].list!![t].name = "不限制"
                                }
                            }
                        }
                    }
                }
                forecAdress[i].list?.sortBy { it.id }
            }

            // Tab 1 is 法拍通, so the forec lists become the displayed set when it is already
            // selected.
            if (currentPage == 1) {
                currentShowData.clear()
                currentShowData.addAll(forecCondition)
                currentShowAdressData.clear()
                currentShowAdressData.addAll(forecAdress)
            }

        }

        // The hot-keyword title and chip layout are made visible when the keyword list arrives.
        createViewModel(AssetsViewModel::class.java).hotKeywordList.observe(this) {
            findViewById<TextView>(R.id.tvHotTitle).visibility =
                View.VISIBLE
            findViewById<FlowLayout>(R.id.fl_HotFlow).visibility =
                View.VISIBLE
            // Chip spacing, padding, background and text colour match the history chips set up in
            // loadSearchHistory.
            findViewById<FlowLayout>(R.id.fl_HotFlow).horizontalSpacing =
                8
            findViewById<FlowLayout>(R.id.fl_HotFlow).textPaddingH = 7
            findViewById<FlowLayout>(R.id.fl_HotFlow).textPaddingV = 5
            findViewById<FlowLayout>(R.id.fl_HotFlow).setBackgroundResource(
                R.drawable.bg_white_radius_6dp_f6f7f8
            )
            findViewById<FlowLayout>(R.id.fl_HotFlow).setTextColor(
                resources.getColor(
                    R.color.gray_707175
                )
            )
            // Tapping a chip puts its text in the keyword box and clicks the search button. The
            // keyword is then searched on every tab and also stored in the history.
            findViewById<FlowLayout>(R.id.fl_HotFlow).setItems(
                it
            ) {
                findViewById<EditText>(R.id.mKeywords).setText(it)
                findViewById<TextView>(R.id.layout_screening_textview_search).performClick()
            }
        }
    }

    /**
     * Builds the three tabs in the order of titles. That order must match fragments and the page
     * indices used by every when (currentPage) block.
     */
    private fun setupViewPager() {
        val titles = mutableListOf("资产推荐", "法拍通", "招商推介")
        val mContext = activity.baseContext
        val adapter = AssetsPagerAdapter(
            supportFragmentManager,
            fragments,
            *titles.toTypedArray()
        )
        // An offscreen limit equal to the fragment count keeps all three pages retained while
        // swiping, instead of destroying and recreating them.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit =
            fragments.size
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter

        val commonNavigator = CommonNavigator(mContext).apply {
            setAdjustMode(false)
        }
        commonNavigator.setAdapter(
            ScreeningTabAdapter(
                mContext,
                titles,
                object :
                    ScreeningTabAdapter.OnTabClickListener {
                    // A tab tap records the page and redraws both sort icons before moving the
                    // pager. When the tab differs from the current one, the pager then fires
                    // onPageSelected, which swaps the display lists.
                    override fun onTabClick(position: Int) {
                        currentPage = position
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        findViewById<ViewPager>(R.id.mViewPager).currentItem =
                            position
                    }
                }
            )
        )
        findViewById<MagicIndicator>(R.id.mScreeningIndicator).navigator =
            commonNavigator
        // The page listener is registered before the start tab is set at the end of this method,
        // so that selection also reaches onPageSelected.
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Runs for taps and swipes alike. Each branch redraws both sort icon sets from the new
            // tab's states, then refills currentShowData and currentShowAdressData in place with
            // that tab's groups and region tree.
            override fun onPageSelected(position: Int) {
                // 切换页面时关闭已打开的弹窗
                if (popup != null && popup!!.isShowing) {
                    popup!!.dismiss()
                }
                // The sort icons below are drawn for currentPage, so it names the new tab first.
                currentPage = position

                // Position 1 maps to the forec lists and position 2 to the invest lists, matching
                // the titles 法拍通 and 招商推介.
                when (position) {
                    0 -> {
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 0
                        currentShowData.clear()
                        currentShowData.addAll(guaranteeAssetsConditions)
                        currentShowAdressData.clear()
                        currentShowAdressData.addAll(guaranteeAdress)
                    }

                    1 -> {
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 1
                        currentShowData.clear()
                        currentShowData.addAll(forecCondition)
                        currentShowAdressData.clear()
                        currentShowAdressData.addAll(forecAdress)
                    }

                    2 -> {
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 2
                        currentShowData.clear()
                        currentShowData.addAll(investCondition)
                        currentShowAdressData.clear()
                        currentShowAdressData.addAll(investAdress)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Binds the indicator to the pager so swipes move the tab highlight.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.mScreeningIndicator),
            findViewById<ViewPager>(R.id.mViewPager)
        )
        // Selects the start tab from the intent extra on the indicator and the pager. For any
        // start tab other than 0 the pager fires onPageSelected; for tab 0 nothing changes, and
        // the observers' currentPage checks fill the display lists.
        findViewById<MagicIndicator>(R.id.mScreeningIndicator).onPageSelected(currentPage)
        findViewById<ViewPager>(R.id.mViewPager).currentItem = currentPage
    }

    /**
     * Prepares an option list in place: null entries are removed, then an entry with id "0" and
     * last argument true is inserted at index 0. It is named "全部" for type 1 and "全中国" for any
     * other type. Each call adds one more leading entry, so each list goes through it once.
     */
    private fun insertAllOption(data: MutableList<Area>, type: Int) {
        // The loop iterates a copy so removing from data does not disturb it. Each null in the
        // copy removes one null from data, so [a, null, b, null] becomes [a, b].
        for (a in data.toList()) {
            if (a == null) {
                data.remove(a)
            }
        }
        if (type == 1) {
            data?.add(0, Area("0", "全部", null, null, true))
        } else {
            data?.add(0, Area("0", "全中国", null, null, true))
        }

    }

    /**
     * Wires every control once. The search button searches all three fragments, while the sort
     * handlers and popup confirms search only the fragment at the pager's current item.
     */
    private fun setupClickListeners() {
        // Empty click listeners make the top bar and the empty-state layout consume taps, so the
        // taps do not reach views underneath.
        findViewById<LinearLayout>(R.id.layout_screening_linear_top).setOnClickListener { }
        findViewById<RelativeLayout>(R.id.rlEmpty).setOnClickListener { }

        // Clearing the history writes an empty JSON array under the same key and reloads. The
        // reloaded list is empty, so the chip layout becomes invisible.
        findViewById<ImageView>(R.id.layout_screening_image_delect_all).setOnClickListener {
            searchHistoryList.clear()
            sharedPreference()
                .put(
                    activity,
                    "SearchHistoryJosn",
                    gson.toJson(searchHistoryList)
                )
            loadSearchHistory()
        }
        // The filter trigger turns its label and icon green, then toggles the filter popup. The
        // popup's dismiss listener turns them back.
        findViewById<LinearLayout>(R.id.layout_screening_linear_int).setOnClickListener {
            findViewById<TextView>(R.id.layout_screening_textview_screen).setTextColor(
                resources.getColor(
                    R.color.green_018180
                )
            )
            findViewById<ImageView>(R.id.layout_screening_image_screen).setImageResource(R.mipmap.ic_green_screen)
            showPopup()
        }


        // The region trigger highlights its label and arrow, then toggles the region popup. That
        // popup's dismiss listener restores them.
        findViewById<LinearLayout>(R.id.layout_screening_linear_area).setOnClickListener {
            findViewById<ImageView>(R.id.layout_screening_image_area).setImageResource(R.mipmap.ic_arr_der)
            findViewById<TextView>(R.id.layout_screening_textview_area).setTextColor(
                resources.getColor(
                    R.color.green_018180
                )
            )
            showAddressPopup()
        }


        // Setting empty text goes through the text watcher below. It therefore also shows the
        // empty layout and resets every filter and sort.
        findViewById<ImageView>(R.id.mClear).setOnClickListener {
            findViewById<EditText>(R.id.mKeywords)
                .setText("")
        }

        findViewById<LinearLayout>(R.id.layout_screening_linear_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.mKeywords).addTextChangedListener(
            object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Runs after every edit: the clear icon shows only for non-empty text. Reaching
                // length 0, whether by deleting or by the clear icon, brings back the empty-state
                // layout and drops every tab's filter, region and sort state.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<ImageView>(R.id.mClear).visibility =
                        if (s?.length!! > 0) View.VISIBLE else View.GONE
                    if (s?.length == 0) {
                        findViewById<RelativeLayout>(R.id.rlEmpty).visibility =
                            View.VISIBLE
                        // 清空搜索框时重置筛选条件和排序状态
                        resetConditions()
                    }
                }
            })

        findViewById<TextView>(R.id.layout_screening_textview_search).setOnClickListener {
            val keyWord: String =
                findViewById<EditText>(R.id.mKeywords).text.toString()

            // Whitespace-only input does nothing. Otherwise the empty-state layout is hidden and
            // the trimmed keyword is sent to all three fragments, with no condition map.
            if (keyWord.trim() != "") {
                findViewById<RelativeLayout>(R.id.rlEmpty).visibility =
                    View.GONE
                for (i in fragments!!.indices) {

                    fragments!![i].startSearch(findViewById<EditText>(R.id.mKeywords).text.toString().trim())
                }
                // Removes earlier copies of the keyword, walking from the end so removeAt does not
                // shift entries not yet checked. The keyword is then appended, keeping the list
                // oldest first: ["a", "b", "a", "c"] searched for "a" becomes ["b", "c", "a"].
                for (i in searchHistoryList.size - 1 downTo 0) {

                    if (searchHistoryList[i] == findViewById<EditText>(R.id.mKeywords).text.toString().trim()) {

                        searchHistoryList.removeAt(i)
                    }
                }
                searchHistoryList.add(
                    findViewById<EditText>(R.id.mKeywords).text.toString().trim()
                )

                // loadSearchHistory and the clear-all button use the same key, so all three read
                // and write one JSON list.
                sharedPreference().put(
                    activity,
                    "SearchHistoryJosn",
                    gson.toJson(searchHistoryList)
                )

                // loadSearchHistory appends what it reads to searchHistoryList. Emptying the list
                // first keeps every entry from appearing twice.
                searchHistoryList.clear()

                loadSearchHistory()
            }
        }

        // 设置编辑框的回车搜索监听器
        findViewById<EditText>(R.id.mKeywords).setOnEditorActionListener { _, actionId, _ ->
            if (findViewById<EditText>(R.id.mKeywords).text.toString() != "") {
                // Only the keyboard's search action, with a non-empty box, triggers the search
                // button and hides the keyboard. Returning false leaves the event unconsumed for
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索操作
                    findViewById<TextView>(R.id.layout_screening_textview_search).performClick()
                    KeyboardUtil.hideKeyboard(
                        findViewById<EditText>(R.id.mKeywords)
                    )
                }
            }
            false
        }
        findViewById<RelativeLayout>(R.id.layout_screening_relative_price).setOnClickListener {
            // 价格排序点击逻辑: 0 → 1 → 2 → 0 ... 循环
            // 0=默认(不排序), 1=降序, 2=升序；同时重置当前页的时间排序状态
            when (currentPage) {
                // On tab 0 a price click clears the time state, advances guaranteePriceOclick, and
                // searches with guaranteePriceRecord. The map's previous contents are kept
                // underneath the new keys.
                0 -> {
                    guaranteeTimeOclick = 0
                    if (guaranteePriceOclick == 2) {
                        guaranteePriceOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        guaranteePriceOclick += 1  // 0→1→2
                    }

                    // Every state branch builds the map the same way: guaranteeRecord then
                    // guaranteeAdressRecord overwrite matching keys, and sort and order are
                    // written last. Only those last two values differ between branches.
                    when (guaranteePriceOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            guaranteePriceRecord.putAll(guaranteeRecord)
                            guaranteePriceRecord.putAll(guaranteeAdressRecord)
                            // State 0 writes empty strings into sort and order; the keys stay in
                            // the map.
                            guaranteePriceRecord["sort"] = ""
                            guaranteePriceRecord["order"] = ""

                            // Only the fragment at the pager's current item is searched, with the
                            // trimmed keyword and the merged map. That item normally equals
                            // currentPage.
                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), guaranteePriceRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从高到低)
                            guaranteePriceRecord.putAll(guaranteeRecord)
                            guaranteePriceRecord.putAll(guaranteeAdressRecord)
                            // Tab 0 sorts price by "loanClose", while tabs 1 and 2 use
                            // "guidePrice". A first click sends ("loanClose", "desc") and a second
                            // click ("loanClose", "asc").
                            guaranteePriceRecord["sort"] = "loanClose"
                            guaranteePriceRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), guaranteePriceRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从低到高)
                            guaranteePriceRecord.putAll(guaranteeRecord)
                            guaranteePriceRecord.putAll(guaranteeAdressRecord)
                            guaranteePriceRecord["sort"] = "loanClose"
                            guaranteePriceRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), guaranteePriceRecord
                            )
                        }
                    }
                }
                // Tab 1 follows the same cycle with forecPriceOclick. It builds forecPriceRecord
                // from forecRecord and forecAdressRecord.
                1 -> {
                    forecTimeOclick = 0
                    if (forecPriceOclick == 2) {
                        forecPriceOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        forecPriceOclick += 1  // 0→1→2
                    }

                    when (forecPriceOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            forecPriceRecord.putAll(forecRecord)
                            forecPriceRecord.putAll(forecAdressRecord)
                            forecPriceRecord["sort"] = ""
                            forecPriceRecord["order"] = ""

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), forecPriceRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从高到低)
                            forecPriceRecord.putAll(forecRecord)
                            forecPriceRecord.putAll(forecAdressRecord)
                            // Price sorting on tab 1 uses the key "guidePrice".
                            forecPriceRecord["sort"] = "guidePrice"
                            forecPriceRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), forecPriceRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从低到高)
                            forecPriceRecord.putAll(forecRecord)
                            forecPriceRecord.putAll(forecAdressRecord)
                            forecPriceRecord["sort"] = "guidePrice"
                            forecPriceRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), forecPriceRecord
                            )
                        }
                    }
                }
                // Tab 2 follows the same cycle with investPriceOclick. It builds investPriceRecord
                // from investRecord and investAdressRecord.
                2 -> {
                    invesTimeOclick = 0
                    if (investPriceOclick == 2) {
                        investPriceOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        investPriceOclick += 1  // 0→1→2
                    }

                    when (investPriceOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            investPriceRecord.putAll(investRecord)
                            investPriceRecord.putAll(investAdressRecord)
                            investPriceRecord["sort"] = ""
                            investPriceRecord["order"] = ""

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), investPriceRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从高到低)
                            investPriceRecord.putAll(investRecord)
                            investPriceRecord.putAll(investAdressRecord)
                            investPriceRecord["sort"] = "guidePrice"
                            investPriceRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), investPriceRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从低到高)
                            investPriceRecord.putAll(investRecord)
                            investPriceRecord.putAll(investAdressRecord)
                            investPriceRecord["sort"] = "guidePrice"
                            investPriceRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords).text.toString()
                                    .trim(), investPriceRecord
                            )
                        }
                    }
                }
            }
            // Both icon sets are redrawn because the click also set this tab's time state to 0.
            // The icons read currentPage, which a sort click leaves unchanged.
            updateTimeSortIcons()
            updatePriceSortIcons()
        }
        findViewById<RelativeLayout>(R.id.layout_screening_relative_time).setOnClickListener {
            // 时间排序点击逻辑: 0 → 1 → 2 → 0 ... 循环
            // 0=默认(不排序), 1=降序, 2=升序；同时重置当前页的价格排序状态
            when (currentPage) {
                // On tab 0 a time click sets the price state to 0, so the price icons return to
                // their idle look. Time sorting here uses the key "startingTime".
                0 -> {
                    guaranteePriceOclick = 0
                    if (guaranteeTimeOclick == 2) {
                        guaranteeTimeOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        guaranteeTimeOclick += 1  // 0→1→2
                    }

                    when (guaranteeTimeOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            guaranteeTimeRecord["sort"] = ""
                            guaranteeTimeRecord["order"] = ""

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), guaranteeTimeRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从晚到早)
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            // Only tab 0 sorts time by "startingTime"; tabs 1 and 2 use "endTime".
                            guaranteeTimeRecord["sort"] = "startingTime"
                            guaranteeTimeRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), guaranteeTimeRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从早到晚)
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            guaranteeTimeRecord["sort"] = "startingTime"
                            guaranteeTimeRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), guaranteeTimeRecord
                            )
                        }
                    }
                }
                // Tab 1 time sorting clears forecPriceOclick and builds forecTimeRecord from
                // forecRecord and forecAdressRecord, sorted by "endTime".
                1 -> {
                    forecPriceOclick = 0
                    if (forecTimeOclick == 2) {
                        forecTimeOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        forecTimeOclick += 1  // 0→1→2
                    }

                    when (forecTimeOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = ""
                            forecTimeRecord["order"] = ""

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), forecTimeRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从晚到早)
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = "endTime"
                            forecTimeRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), forecTimeRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从早到晚)
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = "endTime"
                            forecTimeRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), forecTimeRecord
                            )
                        }
                    }
                }
                // Tab 2 time sorting clears investPriceOclick and builds investTimeRecord from
                // investRecord and investAdressRecord, also by "endTime".
                2 -> {
                    investPriceOclick = 0
                    if (invesTimeOclick == 2) {
                        invesTimeOclick = 0  // 第3次点击 - 回到默认(不排序)
                    } else {
                        invesTimeOclick += 1  // 0→1→2
                    }

                    when (invesTimeOclick) {
                        0 -> {
                            // 默认状态 - 不排序
                            investTimeRecord.putAll(investRecord)
                            investTimeRecord.putAll(investAdressRecord)
                            investTimeRecord["sort"] = ""
                            investTimeRecord["order"] = ""

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), investTimeRecord
                            )
                        }

                        1 -> {
                            // 第一次点击 - 降序(从晚到早)
                            investTimeRecord.putAll(investRecord)
                            investTimeRecord.putAll(investAdressRecord)
                            investTimeRecord["sort"] = "endTime"
                            investTimeRecord["order"] = "desc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), investTimeRecord
                            )
                        }

                        2 -> {
                            // 第二次点击 - 升序(从早到晚)
                            investTimeRecord.putAll(investRecord)
                            investTimeRecord.putAll(investAdressRecord)
                            investTimeRecord["sort"] = "endTime"
                            investTimeRecord["order"] = "asc"

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), investTimeRecord
                            )
                        }
                    }
                }
            }

            // Both redraws read currentPage, so they show the clicked tab's new time state and its
            // price state, which was just set to 0.
            updatePriceSortIcons()  // 更新价格排序图标显示
            updateTimeSortIcons()   // 更新时间排序图标显示
        }
    }

    /**
     * Draws the shared price label and two arrows from the price state of the tab named by
     * currentPage. The same three views serve all tabs, so this must run after every page switch
     * and every price or time state change. States outside 0 to 2 leave the views untouched.
     */
    private fun updatePriceSortIcons() {
        when (currentPage) {
            0 -> {
                when (guaranteePriceOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
            // The tab-1 and tab-2 branches match tab 0 except for the state they read.
            1 -> {
                when (forecPriceOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
            2 -> {
                when (investPriceOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_price).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_up_down_price).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_image_under_price).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the JSON history stored under "SearchHistoryJosn" and appends it to searchHistoryList
     * without clearing the list, then shows or hides the history chips. Every caller starts it
     * with an empty list.
     */
    private fun loadSearchHistory() {
        // 读取搜索历史记录
        val json = sharedPreference()
            .get<String>(activity, "SearchHistoryJosn")

        // Missing or empty stored text leaves the list unchanged. An empty JSON array parses to no
        // entries.
        if (!json.isNullOrEmpty()) {
            // The TypeToken supplies the List<String> element type, which Gson cannot read from a
            // plain class at runtime.
            val type = object : TypeToken<List<String?>?>() {}.type
            searchHistoryList.addAll(gson.fromJson(json, type))
        }
        // INVISIBLE hides the chips but keeps their space in the layout.
        if (searchHistoryList.isEmpty()) {
            findViewById<FlowLayout>(R.id.flSearchHistory).visibility =
                View.INVISIBLE
        } else {
            findViewById<FlowLayout>(R.id.flSearchHistory).visibility =
                View.VISIBLE
            findViewById<FlowLayout>(R.id.flSearchHistory).horizontalSpacing =
                8
            findViewById<FlowLayout>(R.id.flSearchHistory).textPaddingH = 7
            findViewById<FlowLayout>(R.id.flSearchHistory).textPaddingV = 5
            findViewById<FlowLayout>(R.id.flSearchHistory).setBackgroundResource(
                R.drawable.bg_white_radius_6dp_f6f7f8
            )
            findViewById<FlowLayout>(R.id.flSearchHistory).setTextColor(
                resources.getColor(
                    R.color.gray_707175
                )
            )
            // Tapping a history entry repeats the search through the search button, which moves
            // that keyword to the end of the stored list.
            // Shown newest first; the list itself keeps the stored order, oldest first.
            findViewById<FlowLayout>(R.id.flSearchHistory).setItems(
                searchHistoryList.reversed()
            ) {
                // The tapped chip text goes into the keyword box before the click, because the
                // search button reads the box.
                findViewById<EditText>(R.id.mKeywords).setText(it)
                findViewById<TextView>(R.id.layout_screening_textview_search).performClick()
            }
        }
    }

    /**
     * Draws the shared time label and two arrows from the time state of the tab named by
     * currentPage. State 1 swaps the lower arrow image, state 2 the upper one, and state 0
     * restores both with a gray label. The same views serve all tabs.
     */
    private fun updateTimeSortIcons() {
        when (currentPage) {
            0 -> {
                when (guaranteeTimeOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
            1 -> {
                when (forecTimeOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
            2 -> {
                when (invesTimeOclick) {
                    0 -> {
                        // 默认状态 - 全部显示灰色
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.gray_525255)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                    1 -> {
                        // 降序(高亮向下箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_under
                        )
                    }
                    2 -> {
                        // 升序(高亮向上箭头)
                        findViewById<TextView>(R.id.layout_screening_textview_time).setTextColor(
                            resources.getColor(R.color.green_018180)
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_up_time).setImageResource(
                            R.mipmap.ic_arr_top_der
                        )
                        findViewById<ImageView>(R.id.layout_screening_mortgage_image_down_time).setImageResource(
                            R.mipmap.ic_arr_under
                        )
                    }
                }
            }
        }
    }

    /**
     * Toggles the region popup: a showing popup is dismissed. Otherwise a new one is built from
     * currentShowAdressData, the current tab and all three region records, so each open reflects
     * the tab selected at that moment.
     */
    private fun showAddressPopup() {
        if ((addressPopup != null) && addressPopup!!.isShowing) {
            addressPopup!!.dismiss()
        } else {
            // The records are passed in guarantee, forec, invest order. showPopup passes its
            // filter records in the reverse order.
            addressPopup =
                ScreeningAdressPopup(
                    this,
                    currentShowAdressData,
                    currentPage,
                    guaranteeAdressRecord,
                    forecAdressRecord,
                    investAdressRecord,
                    true
                )
            addressPopup!!.setOnConfirmListener(object : ScreeningAdressPopup.OnConfirmListener {
                // Rebuilds the current tab's region record. Filter keys go in first, then the time
                // record when the price state is 0 or else the price record, and the popup's
                // conditions last so they overwrite. On tab 0 with price state 1, sort and order
                // come from guaranteePriceRecord unless the conditions carry those keys.
                override fun onConfirm(conditions: HashMap<String, String>) {
                    when (currentPage) {
                        0 -> {
                            guaranteeAdressRecord.putAll(guaranteeRecord)
                            if (guaranteePriceOclick == 0) {
                                guaranteeAdressRecord.putAll(guaranteeTimeRecord)
                            } else {
                                guaranteeAdressRecord.putAll(guaranteePriceRecord)
                            }
                            // putAll only adds or overwrites, so keys from earlier confirms stay
                            // unless the new conditions replace them.
                            guaranteeAdressRecord.putAll(conditions)
                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), guaranteeAdressRecord
                            )
                        }

                        // Tab 1 merges forecRecord, then forecTimeRecord or forecPriceRecord
                        // depending on forecPriceOclick, then the conditions, and searches with
                        // forecAdressRecord.
                        1 -> {
                            forecAdressRecord.putAll(forecRecord)
                            if (forecPriceOclick == 0) {
                                forecAdressRecord.putAll(forecTimeRecord)
                            } else {
                                forecAdressRecord.putAll(forecPriceRecord)
                            }
                            forecAdressRecord.putAll(conditions)

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), forecAdressRecord
                            )
                        }

                        // Tab 2 merges the same way, using investRecord, the invest sort records
                        // and investAdressRecord.
                        2 -> {
                            investAdressRecord.putAll(investRecord)
                            if (investPriceOclick == 0) {
                                investAdressRecord.putAll(investTimeRecord)
                            } else {
                                investAdressRecord.putAll(investPriceRecord)
                            }
                            investAdressRecord.putAll(conditions)

                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), investAdressRecord
                            )
                        }
                    }
                }
            })
            // Both popups use the same anchor and offsets: below the filter trigger layout, x
            // offset -dip2px(70F), y 0, gravity BOTTOM.
            addressPopup!!.showAsDropDown(
                findViewById<LinearLayout>(R.id.layout_screening_linear_int),
                -activity.dip2px(70F),
                0,
                Gravity.BOTTOM
            )
            // Dismissing either popup returns both the filter trigger and the region trigger to
            // their gray look, whichever one opened it.
            addressPopup!!.setOnDismissListener {
                findViewById<ImageView>(R.id.layout_screening_image_screen).setImageResource(R.mipmap.ic_screen)
                findViewById<TextView>(R.id.layout_screening_textview_screen).setTextColor(
                    resources.getColor(
                        R.color.gray_525255
                    )
                )
                findViewById<TextView>(R.id.layout_screening_textview_area).setTextColor(
                    resources.getColor(
                        R.color.gray_525255
                    )
                )
                findViewById<ImageView>(R.id.layout_screening_image_area).setImageResource(R.mipmap.ic_arr_under)
            }
        }
    }

    /**
     * Toggles the filter popup the same way showAddressPopup does. It passes currentShowData, the
     * current tab and the three filter records in invest, forec, guarantee order.
     */
    private fun showPopup() {
        if ((popup != null) && popup!!.isShowing) {
            popup!!.dismiss()
        } else {
            popup = ScreeningPopup2(
                activity,
                currentShowData,
                currentPage,
                investRecord,
                forecRecord,
                guaranteeRecord,
                true
            )
            popup!!.setOnConfirmListener(object : ScreeningPopup2.OnConfirmListener {
                override fun onConfirm(conditions: HashMap<String, String>) {
                    when (currentPage) {
                        0 -> {
                            // An empty confirm clears the old filter record first. A non-empty one
                            // keeps earlier keys that the new conditions do not overwrite. The
                            // record then takes region keys, one sort record and finally the
                            // conditions.
                            if (conditions.isEmpty()) {
                                guaranteeRecord.clear()
                            }
                            guaranteeRecord.putAll(guaranteeAdressRecord)
                            // On tab 0 the price state picks the sort record: with price state 0
                            // the time record is merged, otherwise the price record.
                            if (guaranteePriceOclick == 0) {
                                guaranteeRecord.putAll(guaranteeTimeRecord)
                            } else {
                                guaranteeRecord.putAll(guaranteePriceRecord)
                            }
                            guaranteeRecord.putAll(conditions)
                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), guaranteeRecord
                            )
                        }

                        1 -> {
                            if (conditions.isEmpty()) {
                                forecRecord.clear()
                            }
                            forecRecord.putAll(forecAdressRecord)
                            // Tab 1 picks on forecTimeOclick: with time sort at 0 the price record
                            // is merged, otherwise the time record. Tabs 0 and 2 pick on their
                            // price state instead.
                            if (forecTimeOclick == 0) {
                                forecRecord.putAll(forecPriceRecord)
                            } else {
                                forecRecord.putAll(forecTimeRecord)
                            }
                            forecRecord.putAll(conditions)
                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), forecRecord
                            )
                        }

                        2 -> {
                            if (conditions.isEmpty()) {
                                investRecord.clear()
                            }
                            investRecord.putAll(investAdressRecord)
                            // Tab 2 picks on investPriceOclick, as tab 0 does, before the
                            // conditions overwrite everything merged so far.
                            if (investPriceOclick == 0) {
                                investRecord.putAll(investTimeRecord)
                            } else {
                                investRecord.putAll(investPriceRecord)
                            }
                            investRecord.putAll(conditions)
                            fragments!![findViewById<ViewPager>(R.id.mViewPager).currentItem].startSearch(
                                findViewById<EditText>(R.id.mKeywords)
                                    .text.toString().trim(), investRecord
                            )
                        }
                    }
                }
            })

            popup!!.showAsDropDown(
                findViewById<LinearLayout>(R.id.layout_screening_linear_int),
                -activity.dip2px(70F),
                0,
                Gravity.BOTTOM
            )
            // The dismiss listener restores the same two triggers that the region popup's listener
            // restores.
            popup!!.setOnDismissListener {
                findViewById<ImageView>(R.id.layout_screening_image_screen).setImageResource(R.mipmap.ic_screen)
                findViewById<TextView>(R.id.layout_screening_textview_screen).setTextColor(
                    resources.getColor(
                        R.color.gray_525255
                    )
                )
                findViewById<TextView>(R.id.layout_screening_textview_area).setTextColor(
                    resources.getColor(
                        R.color.gray_525255
                    )
                )
                findViewById<ImageView>(R.id.layout_screening_image_area).setImageResource(R.mipmap.ic_arr_under)
            }
        }
    }

    /**
     * Returning without calling super keeps the activity open when the press only closed the
     * filter popup.
     */
    override fun onBackPressed() {
        // 筛选弹窗显示时先关闭弹窗
        if (popup != null && popup!!.isShowing) {
            popup!!.dismiss()
            return
        }
        super.onBackPressed()
    }
    /**
     * 重置所有筛选条件和排序状态
     */
    private fun resetConditions() {
        // 清空所有筛选条件记录
        investPriceRecord.clear()
        // Clears all twelve record maps in place: the price, time, filter and region records of
        // the three tabs.
        guaranteePriceRecord.clear()
        forecPriceRecord.clear()
        investTimeRecord.clear()
        guaranteeTimeRecord.clear()
        forecTimeRecord.clear()
        investRecord.clear()
        forecRecord.clear()
        guaranteeRecord.clear()
        investAdressRecord.clear()
        forecAdressRecord.clear()
        guaranteeAdressRecord.clear()

        // 重置排序状态
        investPriceOclick = 0
        // All six sort states return to 0, the idle state the icon methods draw in gray.
        guaranteePriceOclick = 0
        forecPriceOclick = 0
        invesTimeOclick = 0
        guaranteeTimeOclick = 0
        forecTimeOclick = 0

        // 更新排序图标显示
        updatePriceSortIcons()
        // Icons are redrawn only for currentPage. The other tabs are redrawn in onPageSelected
        // when they are next selected.
        updateTimeSortIcons()
    }
}
