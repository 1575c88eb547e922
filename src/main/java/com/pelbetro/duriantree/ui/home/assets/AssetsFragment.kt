/*
 * Hosts a three-page pager of asset lists with a tab strip, plus filter, address and two sort
 * controls whose choices become a string map passed to the shown page's startSearch. Each page
 * index (0, 1, 2) owns its own maps: a filter record, an address record, and a price and a time
 * sort record. Every confirm or sort click merges that page's other records into the one it
 * rebuilds before searching. The sort buttons step tri-state counters per page, and one shared set
 * of sort views is redrawn from the counters of currentPage. AssetsViewModel observers fill
 * per-page option lists, which are copied into the two shown lists the popups read; a second tab
 * strip, shown only on page 0, switches productType and searches page 0 again.
 */
package com.pelbetro.duriantree.ui.home.assets

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Area
import com.pelbetro.duriantree.bean.Condition
import com.pelbetro.duriantree.ui.adapter.TabNavigatorAdapter
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.home.collateral.CollateralFragment
import com.pelbetro.duriantree.ui.home.collateral.list.GuaranteeListFragment
import com.pelbetro.duriantree.ui.home.collateral.list.ProjectListFragment
import com.pelbetro.duriantree.ui.screening.ScreeningActivity
import com.pelbetro.duriantree.ui.screening.ScreeningAdressPopup
import com.pelbetro.duriantree.ui.screening.ScreeningPopup2
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import com.pelbetro.duriantree.widget.SearchBox
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * selectePager is the page opened first; initView replaces it with the value stored in arguments
 * when a bundle is present, before setupViewPagers reads it.
 */
class AssetsFragment(var selectePager: Int = 0) : BaseFragment() {

    //保证金排序
    private var guaranteeTimeOclick = 0
    //拍卖时间排序
    private var invesTimeOclick = 0
    //预告时间排序
    private var forecTimeOclick = 0
    //价格排序
    private var guaranteePirceOclick = 0
    /**
     * Every ...Oclick counter only takes 0, 1 or 2: 0 means no sort, 1 descending and 2 ascending.
     * The guarantee counters belong to page 0, forec to page 1 and inves to page 2, and a page's
     * price and time counters are never both non-zero after a click.
     */
    private var invesPirceOclick = 0
    private var forecPirceOclick = 0

    //当前的page  参数用于判定选择，以及数据的初始化
    private var currentPage = 0
    private var projectType = 0
    //担保资产为 "13"，抵押资产为 "14"
    private var productType = "13"

    private var mortgageAssetsConditions: MutableList<Area> = mutableListOf()
    /**
     * Filter groups for page 0, built once in the area2 observer; onPageSelected and that observer
     * copy them into mCurrentShowData.
     */
    private var guaranteeAssetsConditions: MutableList<Area> = mutableListOf()

    //筛选1
    private var mInvestCondition: MutableList<Area> = mutableListOf()
    /**
     * mInvestCondition holds page 2's filter groups and mForeCondition page 1's; they are filled
     * by the condition and foreCondition observers.
     */
    private var mForeCondition: MutableList<Area> = mutableListOf()
    /**
     * Filter groups of the page on screen, handed to ScreeningPopup2; it is refilled in place with
     * clear and addAll whenever the page changes or that page's data arrives.
     */
    private var mCurrentShowData: MutableList<Area> = mutableListOf()

    //筛选2
    private var mortgageAdress: MutableList<Area> = mutableListOf()
    /**
     * Province tree for page 0, filled by the area2 observer with the "全中国" default first and its
     * children normalized and sorted.
     */
    private var guaranteeAdress: MutableList<Area> = mutableListOf()

    private var invesAdress: MutableList<Area> = mutableListOf()
    /**
     * invesAdress is page 2's province tree and forecAdress page 1's; both are filled and
     * normalized by their condition observers.
     */
    private var forecAdress: MutableList<Area> = mutableListOf()

    /**
     * Province tree of the page on screen, handed to ScreeningAdressPopup and refilled in place on
     * a page change.
     */
    private var mCurrentShowAdressData = mutableListOf<Area>()

    //记录
    private var mortgageRecord = HashMap<String, String>()
    private var mortgageAdressRecord = HashMap<String, String>()

    private var invesAdressRecord = HashMap<String, String>()
    /**
     * Address records for pages 2 and 1; each holds the area choice plus the filter and sort
     * entries merged in at that page's last address confirm.
     */
    private var forecAdressRecord = HashMap<String, String>()

    //时间
    private var guaranteeTimeRecord = HashMap<String, String>()
    /**
     * Time sort records per page; each click copies the page's filter and address records in, then
     * overwrites sort and order.
     */
    private var invesTimeRecord= HashMap<String, String>()
    private var forecTimeRecord = HashMap<String, String>()

    //价格
    private var guaranteePirceRecord= HashMap<String, String>()
    private var mortgagePirceRecord = HashMap<String, String>()
    /**
     * Price sort records for pages 2 and 1, rebuilt the same way as the time records on each price
     * click.
     */
    private var invesPirceRecord = HashMap<String, String>()
    private var forecPirceRecord= HashMap<String, String>()
    //筛选
    private var forecRecord = HashMap<String, String>()
    /**
     * Filter records for pages 2 and 1; the filter popup receives all three filter records and its
     * confirm rebuilds the one of currentPage.
     */
    private var invesRecord = HashMap<String, String>()
    private var guaranteeRecord = HashMap<String, String>()
    /**
     * guaranteeRecord is page 0's filter record and guaranteeAdressRecord its address record; the
     * product tabs trim both.
     */
    private var guaranteeAdressRecord = HashMap<String, String>()
    //继承不同位置的筛选popup的背景是否显示
    private var needPopBg = true

    /**
     * The list index equals the pager page and the tab index, so index 0 must stay the
     * CollateralFragment that setupViewPagers casts; searches always go to
     * mFragments[vpContent.currentItem].
     */
    private var mFragments = mutableListOf<BaseSearchFragment>(
            CollateralFragment.newInstance(),
            ProjectListFragment.newInstance(),
            GuaranteeListFragment.newInstance()
    )

    /**
     * 顶部切换
     */
    val fragmentContainerHelper: FragmentContainerHelper = FragmentContainerHelper()

    /**
     * Reads the price counter of currentPage and paints the shared price views: 0 grays the label
     * and shows both arrows unselected, 1 greens the label and marks the down arrow, 2 greens it
     * and marks the up arrow. Example: on page 1 with forecPirceOclick = 2, the up arrow gets
     * ic_arr_top_der and the down arrow ic_arr_under. A page or counter outside 0 to 2 leaves the
     * views unchanged.
     */
    private fun updatePriceSortIcons(){
        val tvDeposit: TextView = requireView().findViewById(R.id.tvPriceSort)
        val ic_arr_top: ImageView = requireView().findViewById(R.id.ivPriceSortUp)
        val ic_arr: ImageView = requireView().findViewById(R.id.ivPriceSortDown)

        when(currentPage){
            0 -> {
                when(guaranteePirceOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    // State 1 pairs with the "desc" order the price click sends.
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    // State 2 pairs with the "asc" order.
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
            1 ->{
                // Page 1 reads the forec counter.
                when(forecPirceOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
            2 ->{
                // Page 2 reads the inves counter.
                when(invesPirceOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
        }
    }

    /**
     * Same mapping as updatePriceSortIcons, applied to the time views and the time counters; one
     * set of views serves all three pages, so both methods run after every sort click and page
     * change.
     */
    private fun updateTimeSortIcons(){
        val tvDeposit: TextView = requireView().findViewById(R.id.tvTimeSort)
        val ic_arr_top: ImageView = requireView().findViewById(R.id.ivTimeSortUp)
        val ic_arr: ImageView = requireView().findViewById(R.id.ivTimeSortDown)

        when(currentPage){
            0 -> {
                when(guaranteeTimeOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
            1 ->{
                when(forecTimeOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
            2 ->{
                when(invesTimeOclick){
                    0 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.gray_525255))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                    1 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr.setImageResource(R.mipmap.ic_arr_der)
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_under)
                    }
                    2 ->{
                        tvDeposit.setTextColor(resources.getColor(R.color.green_018180))
                        ic_arr_top.setImageResource(R.mipmap.ic_arr_top_der)
                        ic_arr.setImageResource(R.mipmap.ic_arr_under)
                    }
                }
            }
        }

    }

    /**
     * 这里有添加"全部"，便于后面的数据筛选
     */
    private fun insertDefaultOption(list: MutableList<Area>, type: Int) {
        // Null entries are dropped first, then the default entry with id "0" and a true last flag
        // goes to index 0. Example: [null, A, B] with type 1 becomes ["全部", A, B].
        list.removeAll { it == null }
        // Type 1 is used for filter option lists; every other type, used for province lists, gets
        // "全中国" instead.
        if (type == 1) {
            list.add(0, Area("0", "全部", null, null, true))
        } else {
            list.add(0, Area("0", "全中国", null, null, true))
        }
    }

    /**
     * Wires the back, search, filter, address and two sort controls; it runs once from initView,
     * and every handler looks its views up again through requireView when clicked.
     */
    private fun setClickListeners() {
        //返回
        requireView().findViewById<LinearLayout>(R.id.llBack).setOnClickListener { mActivity.finish() }

        //搜索
        requireView().findViewById<SearchBox>(R.id.searchBox).setOnClickListener { ScreeningActivity.start(mActivity,currentPage) }

        //筛选
        requireView().findViewById<LinearLayout>(R.id.llScreening).setOnClickListener {
            // The filter button turns green before the popup opens; the popup's dismiss listener
            // turns it gray again.
            requireView().findViewById<TextView>(R.id.tvScreening).setTextColor(resources.getColor(R.color.green_018180))
            requireView().findViewById<ImageView>(R.id.ivScreening).setImageResource(R.mipmap.ic_green_screen)
            showScreeningPopup()
        }

        //地址筛选
        requireView().findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {
            // The address button turns green here, and the dismiss listener of either popup resets
            // it.
            requireView().findViewById<ImageView>(R.id.ivAddress).setImageResource(R.mipmap.ic_arr_der)
            requireView().findViewById<TextView>(R.id.tvAddress).setTextColor(resources.getColor(R.color.green_018180))
            showAdressPopup()
        }

        //排序 --价格
        requireView().findViewById<RelativeLayout>(R.id.rlPriceSort).setOnClickListener{
            // The target fragment comes from the pager's current item while the counters and
            // records come from currentPage; onPageSelected keeps the two equal.
            val vpContent: ViewPager = requireView().findViewById(R.id.mVpDisplay)
            when(currentPage){
                0 ->{
                    // Resetting the time counter makes price and time sorts exclusive on a page:
                    // after the click at most one of them shows as active.
                    guaranteeTimeOclick = 0
                    // The counter cycles 0 → 1 → 2 → 0, so from 2 a click returns to 0, which
                    // sends empty sort and order values.
                    if(guaranteePirceOclick == 2 ){
                        guaranteePirceOclick = 0}else{guaranteePirceOclick+=1}
                    when(guaranteePirceOclick){
                        0 -> {
                            // The filter record is copied in before the address record, so for a
                            // key in both the address value wins; sort and order are written last
                            // and override any copies merged in.
                            guaranteePirceRecord.putAll(guaranteeRecord)
                            guaranteePirceRecord.putAll(guaranteeAdressRecord)
                            guaranteePirceRecord["sort"] = ""
                            guaranteePirceRecord["order"] = ""
                            // The unsorted state sends empty strings for sort and order rather
                            // than removing the keys.
                            mFragments[vpContent.currentItem].startSearch("", guaranteePirceRecord)
                        }
                        1 ->{
                            guaranteePirceRecord.putAll(guaranteeRecord)
                            guaranteePirceRecord.putAll(guaranteeAdressRecord)
                            // Page 0 sorts price by "loanClose"; pages 1 and 2 use "guidePrice".
                            guaranteePirceRecord["sort"] = "loanClose"
                            guaranteePirceRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", guaranteePirceRecord)
                        }
                        2 ->{
                            guaranteePirceRecord.putAll(guaranteeRecord)
                            guaranteePirceRecord.putAll(guaranteeAdressRecord)
                            guaranteePirceRecord["sort"] = "loanClose"
                            guaranteePirceRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", guaranteePirceRecord)
                        }
                    }
                }
                1 ->{
                    // Page 1 resets its time counter, then steps its price counter the same way.
                    forecTimeOclick = 0
                    if(forecPirceOclick == 2 ){
                        forecPirceOclick = 0}else{forecPirceOclick +=1}

                    when(forecPirceOclick){
                        0 -> {
                            forecPirceRecord.putAll(forecRecord)
                            forecPirceRecord.putAll(forecAdressRecord)
                            forecPirceRecord["sort"] = ""
                            forecPirceRecord["order"] = ""
                            mFragments[vpContent.currentItem].startSearch("", forecPirceRecord)
                        }
                        1 ->{
                            forecPirceRecord.putAll(forecRecord)
                            forecPirceRecord.putAll(forecAdressRecord)
                            forecPirceRecord["sort"] = "guidePrice"
                            forecPirceRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", forecPirceRecord)
                        }
                        2 ->{
                            forecPirceRecord.putAll(forecRecord)
                            forecPirceRecord.putAll(forecAdressRecord)
                            forecPirceRecord["sort"] = "guidePrice"
                            forecPirceRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", forecPirceRecord)
                        }
                    }
                }
                2 ->{
                    // Page 2 follows the same steps with its own counters and records.
                    invesTimeOclick = 0
                    if(invesPirceOclick == 2 ){
                        invesPirceOclick = 0}else{invesPirceOclick +=1}

                    when(invesPirceOclick){
                        0 -> {
                            invesPirceRecord.putAll(invesRecord)
                            invesPirceRecord.putAll(invesAdressRecord)
                            invesPirceRecord["sort"] = ""
                            invesPirceRecord["order"] = ""
                            mFragments[vpContent.currentItem].startSearch("", invesPirceRecord)
                        }
                        1 ->{
                            invesPirceRecord.putAll(invesRecord)
                            invesPirceRecord.putAll(invesAdressRecord)
                            invesPirceRecord["sort"] = "guidePrice"
                            invesPirceRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", invesPirceRecord)
                        }
                        2 ->{
                            invesPirceRecord.putAll(invesRecord)
                            invesPirceRecord.putAll(invesAdressRecord)
                            invesPirceRecord["sort"] = "guidePrice"
                            invesPirceRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", invesPirceRecord)
                        }
                    }
                }
            }
            // Both icon sets are redrawn, since the click also reset the time counter of this
            // page.
            updateTimeSortIcons()
            updatePriceSortIcons()
        }

        //排序 --时间
        requireView().findViewById<RelativeLayout>(R.id.rlTimeSort).setOnClickListener{
            // Mirror of the price handler: resets the price counter of currentPage, steps the time
            // counter and rebuilds the time record.
            val vpContent: ViewPager = requireView().findViewById(R.id.mVpDisplay)
            when(currentPage){
                //保证金资产拍卖时间
                0 -> {
                    //清空另外的排序
                    guaranteePirceOclick = 0
                    // Same 0 → 1 → 2 → 0 cycle as the price counter.
                    if(guaranteeTimeOclick == 2 ){
                        guaranteeTimeOclick = 0}else{guaranteeTimeOclick += 1}

                    when(guaranteeTimeOclick){
                        0 -> {
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            guaranteeTimeRecord["sort"] = ""
                            guaranteeTimeRecord["order"] = ""
                            mFragments[vpContent.currentItem].startSearch("", guaranteeTimeRecord)
                        }
                        1 ->{
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            // Page 0 sorts time by "startingTime"; pages 1 and 2 use "endTime".
                            guaranteeTimeRecord["sort"] = "startingTime"
                            guaranteeTimeRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", guaranteeTimeRecord)
                        }
                        2 ->{
                            guaranteeTimeRecord.putAll(guaranteeRecord)
                            guaranteeTimeRecord.putAll(guaranteeAdressRecord)
                            guaranteeTimeRecord["sort"] = "startingTime"
                            guaranteeTimeRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", guaranteeTimeRecord)
                        }
                    }
                }
                //预告时间
                1 -> {
                    //清空另外的排序
                    forecPirceOclick = 0

                    if(forecTimeOclick == 2 ){
                        forecTimeOclick = 0}else{forecTimeOclick +=1}

                    when(forecTimeOclick){
                        0 -> {
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = ""
                            forecTimeRecord["order"] = ""
                            mFragments[vpContent.currentItem].startSearch("", forecTimeRecord)
                        }
                        1 ->{
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = "endTime"
                            forecTimeRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", forecTimeRecord)
                        }
                        2 ->{
                            forecTimeRecord.putAll(forecRecord)
                            forecTimeRecord.putAll(forecAdressRecord)
                            forecTimeRecord["sort"] = "endTime"
                            forecTimeRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", forecTimeRecord)
                        }
                    }
                }
                //投资拍卖时间
                2 -> {
                    // Page 2 clears its price sort so only the time sort stays active.
                    invesPirceOclick = 0
                    if(invesTimeOclick == 2 ){
                        invesTimeOclick = 0}else{invesTimeOclick +=1}

                    when(invesTimeOclick){
                        0 -> {
                            invesTimeRecord.putAll(invesRecord)
                            invesTimeRecord.putAll(invesAdressRecord)
                            invesTimeRecord["sort"] = ""
                            invesTimeRecord["order"] = ""
                            mFragments[vpContent.currentItem].startSearch("", invesTimeRecord)
                        }
                        1 ->{
                            invesTimeRecord.putAll(invesRecord)
                            invesTimeRecord.putAll(invesAdressRecord)
                            invesTimeRecord["sort"] = "endTime"
                            invesTimeRecord["order"] = "desc"
                            mFragments[vpContent.currentItem].startSearch("", invesTimeRecord)
                        }
                        2 ->{
                            invesTimeRecord.putAll(invesRecord)
                            invesTimeRecord.putAll(invesAdressRecord)
                            invesTimeRecord["sort"] = "endTime"
                            invesTimeRecord["order"] = "asc"
                            mFragments[vpContent.currentItem].startSearch("", invesTimeRecord)
                        }
                    }
                }
            }
            // Redraws both sets, as the price counter of this page was just reset.
            updatePriceSortIcons()
            updateTimeSortIcons()
        }

    }


    //筛选 地址
    private fun showAdressPopup() {
        // A second tap while the popup is open closes it instead of opening another; otherwise a
        // new popup is built on each tap.
        if (mAdressPopup != null && mAdressPopup!!.isShowing) {
            mAdressPopup!!.dismiss()
            return
        }
        // All three address records are passed, together with currentPage and the needPopBg flag
        // from the show_back_title argument.
        mAdressPopup = ScreeningAdressPopup(mActivity,
                mCurrentShowAdressData,
                currentPage,
                guaranteeAdressRecord,
                forecAdressRecord,
                invesAdressRecord,
                needPopBg)
        mAdressPopup!!.setOnConfirmListener(object : ScreeningAdressPopup.OnConfirmListener {
            override fun onConfirm(conditions: HashMap<String, String>) {
                val vpContent: ViewPager = requireView().findViewById(R.id.mVpDisplay)
                when (currentPage) {
                    0 -> {
                        // Merge order decides which value wins for a shared key: the filter record
                        // first, then the record of the active sort, then the popup's conditions,
                        // so the new address choice overrides older values.
                        guaranteeAdressRecord.putAll(guaranteeRecord)
                        //切换判定
                        if(guaranteeTimeOclick == 0) guaranteeAdressRecord.putAll(guaranteePirceRecord) else guaranteeAdressRecord.putAll(guaranteeTimeRecord)

                        guaranteeAdressRecord.putAll(conditions)
                        // The first argument is always empty; the whole merged map carries the
                        // search.
                        mFragments[vpContent.currentItem].startSearch("", guaranteeAdressRecord)
                    }
                    1 -> {
                        forecAdressRecord.putAll(forecRecord)
                        // Page 1 tests the price counter instead of the time counter; in both
                        // forms the record of the active sort, if any, is the one merged.
                        if(forecPirceOclick == 0)forecAdressRecord.putAll(forecTimeRecord) else forecAdressRecord.putAll(forecPirceRecord)
                        forecAdressRecord.putAll(conditions)
                        mFragments[vpContent.currentItem].startSearch("", forecAdressRecord)
                    }
                    2 -> {
                        invesAdressRecord.putAll(invesRecord)
                        // Page 2 tests the time counter: with no time sort the price record is
                        // merged.
                        if(invesTimeOclick == 0)invesAdressRecord.putAll(invesPirceRecord) else invesAdressRecord.putAll(invesTimeRecord)
                        invesAdressRecord.putAll(conditions)
                        mFragments[vpContent.currentItem].startSearch("", invesAdressRecord)
                    }
                }
            }
        })
        // Anchored under the filter button and shifted left by 70dp converted to pixels; the
        // filter popup uses the same anchor and offset.
        mAdressPopup!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.llScreening), -mContext.dip2px(70f), 0, Gravity.BOTTOM)
        // Whichever button opened the popup, dismissal resets both the filter and the address
        // buttons to gray and unselected.
        mAdressPopup!!.setOnDismissListener {
            requireView().findViewById<ImageView>(R.id.ivScreening).setImageResource(R.mipmap.ic_screen)
            requireView().findViewById<TextView>(R.id.tvScreening).setTextColor(resources.getColor(R.color.gray_525255))
            requireView().findViewById<TextView>(R.id.tvAddress).setTextColor(resources.getColor(R.color.gray_525255))
            requireView().findViewById<ImageView>(R.id.ivAddress).setImageResource(R.mipmap.ic_arr_under)
        }
    }

    /**
     * description:显示筛选弹窗
     */
    internal var mPopup: ScreeningPopup2? = null
    internal var mAdressPopup: ScreeningAdressPopup? = null
    /**
     * Same toggle as showAdressPopup, but it passes the three filter records and always true for
     * the background flag.
     */
    private fun showScreeningPopup() {
        if (mPopup != null && mPopup!!.isShowing) {
            mPopup!!.dismiss()
            return
        }
        mPopup = ScreeningPopup2(mActivity, mCurrentShowData,
                currentPage, invesRecord, forecRecord, guaranteeRecord, true)

        mPopup!!.setOnConfirmListener(object : ScreeningPopup2.OnConfirmListener {
            override fun onConfirm(conditions: HashMap<String, String>) {
                val vpContent: ViewPager = requireView().findViewById(R.id.mVpDisplay)
                when (currentPage) {
                    0 -> {
                        // An empty result clears the old filter record first, so a reset in the
                        // popup drops earlier filter keys; a non-empty result only adds or
                        // overwrites. Example: with conditions {} the record is emptied, then
                        // rebuilt from the address record and the active sort record only.
                        if(conditions.isEmpty())guaranteeRecord.clear()
                        // Address and sort records go in before the popup's conditions, so the new
                        // filter values take precedence.
                        guaranteeRecord.putAll(guaranteeAdressRecord)
                        //切换判定
                        if(guaranteePirceOclick == 0) guaranteeRecord.putAll(guaranteeTimeRecord) else guaranteeRecord.putAll(guaranteePirceRecord)

                        guaranteeRecord.putAll(conditions)
                        mFragments[vpContent.currentItem].startSearch("", guaranteeRecord)
                    }
                    1 -> {
                        if(conditions.isEmpty())forecRecord.clear()
                        forecRecord.putAll(forecAdressRecord)
                        // Page 1 tests the price counter: with no price sort the time record is
                        // merged.
                        if(forecPirceOclick == 0)forecRecord.putAll(forecTimeRecord) else forecRecord.putAll(forecPirceRecord)
                        forecRecord.putAll(conditions)
                        mFragments[vpContent.currentItem].startSearch("", forecRecord)
                    }
                    2 -> {
                        if(conditions.isEmpty())invesRecord.clear()
                        invesRecord.putAll(invesAdressRecord)
                        // Page 2 tests the time counter: with no time sort the price record is
                        // merged.
                        if(invesTimeOclick == 0)invesRecord.putAll(invesPirceRecord) else invesRecord.putAll(invesTimeRecord)
                        invesRecord.putAll(conditions)
                        mFragments[vpContent.currentItem].startSearch("", invesRecord)
                    }
                }
            }
        })
        // Shown at the same anchor and offset as the address popup.
        mPopup!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.llScreening), -mContext.dip2px(70f), 0, Gravity.BOTTOM)
        // Resets both buttons, matching the address popup's dismiss listener.
        mPopup!!.setOnDismissListener {
            requireView().findViewById<ImageView>(R.id.ivScreening).setImageResource(R.mipmap.ic_screen)
            requireView().findViewById<TextView>(R.id.tvScreening).setTextColor(resources.getColor(R.color.gray_525255))
            requireView().findViewById<TextView>(R.id.tvAddress).setTextColor(resources.getColor(R.color.gray_525255))
            requireView().findViewById<ImageView>(R.id.ivAddress).setImageResource(R.mipmap.ic_arr_under)
        }
    }

    /**
     * Builds the page pager, the top tab strip and the product tab strip; it runs from initView
     * after selectePager has been read, because it opens that page at the end.
     */
    private fun setupViewPagers() {

        // viewpager
        val mTitles:MutableList<String> = mutableListOf("资产推荐", "法拍通", "招商推介")
        val context: Context = mActivity.baseContext

        // 将产品类别穿过去，作出区分
        (mFragments[0] as CollateralFragment).setProductType(productType)
        val adapter = AssetsPagerAdapter(childFragmentManager, mFragments, *mTitles.toTypedArray())
        // A limit equal to the fragment count (3) keeps every page's fragment attached while
        // switching pages.
        requireView().findViewById<ViewPager>(R.id.mVpDisplay).offscreenPageLimit = mFragments.size
        requireView().findViewById<ViewPager>(R.id.mVpDisplay).adapter = adapter

        // magicIndicator
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = ScreeningTabAdapter(context, mTitles, object :ScreeningTabAdapter.OnTabClickListener{
            override fun onTabClick(index: Int) {
                // A tab tap sets currentPage and redraws the icons before moving the pager; when
                // the index differs from the current item, onPageSelected then runs for it too.
                currentPage = index
                updateTimeSortIcons()
                updatePriceSortIcons()
                requireView().findViewById<ViewPager>(R.id.mVpDisplay).setCurrentItem(index,true)
            }

        })
        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).setNavigator(commonNavigator)
        requireView().findViewById<ViewPager>(R.id.mVpDisplay).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // An open filter popup is closed because its options belong to the page being
                // left.
                if(mPopup != null && mPopup!!.isShowing){
                    mPopup!!.dismiss()
                }
                // The sort icons below are drawn for currentPage, so it names the new page first.
                currentPage = position
                when(position){
                    0 -> {
                        // The product tab strip is visible only on page 0.
                        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator2).visibility = View.VISIBLE
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 0
                        // The shown lists are refilled from this page's own lists; when that
                        // page's observer has not delivered yet they stay empty until it does and
                        // copies them itself.
                        mCurrentShowData.clear()
                        mCurrentShowData.addAll(guaranteeAssetsConditions)
                        mCurrentShowAdressData.clear()
                        mCurrentShowAdressData.addAll(guaranteeAdress)
                    }
                    1 -> {
                        // Pages 1 and 2 hide the product strip and take their lists from the
                        // forecast and investment data.
                        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator2).visibility = View.GONE
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 1
                        projectType = 1
                        mCurrentShowData.clear()
                        mCurrentShowData.addAll(mForeCondition)
                        mCurrentShowAdressData.clear()
                        mCurrentShowAdressData.addAll(forecAdress)
                    }
                    2 -> {
                        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator2).visibility = View.GONE
                        updateTimeSortIcons()
                        updatePriceSortIcons()
                        currentPage = 2
                        projectType = 0
                        mCurrentShowData.clear()
                        mCurrentShowData.addAll(mInvestCondition)
                        mCurrentShowAdressData.clear()
                        mCurrentShowAdressData.addAll(invesAdress)
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Binding makes the top indicator follow pager scrolling and page selection.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator),requireView().findViewById<ViewPager>(R.id.mVpDisplay))

        //传过去的  判断用的
        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(selectePager)
        // selectePager is applied after the page listener is registered, so a non-zero value goes
        // through onPageSelected and sets currentPage.
        requireView().findViewById<ViewPager>(R.id.mVpDisplay).currentItem = selectePager


        //担保资产 和 抵押资产
        val productTitles:MutableList<String> = mutableListOf("担保资产", "抵押资产")
        val productNavigator = CommonNavigator(context)
        productNavigator.setAdjustMode(false)
        productNavigator.adapter = TabNavigatorAdapter(context, productTitles, object :TabNavigatorAdapter.OnTabSelectListener{
            override fun onTabSelected(index: Int) {
                // Keeps the product indicator's selection in step with the tapped tab through the
                // helper attached below.
                fragmentContainerHelper.handlePageSelected(index)
                when(index){
                    0 -> productType = "13"
                    1 -> productType = "14"
                }
                val vpContent: ViewPager = requireView().findViewById(R.id.mVpDisplay)
                (mFragments[vpContent.currentItem] as CollateralFragment).setProductType(productType)
                // With no sort active on page 0, the filter record is dropped and the address
                // record is cut down to province, city and area before searching with it. Example:
                // {province: p, projectType: x, sort: ""} becomes {province: p}.
                if(guaranteeTimeOclick == 0 &&guaranteePirceOclick == 0){
                    //覆盖前者的数据: the address record keeps only the area keys
                    guaranteeRecord.clear()
                    // retainAll on the key set removes the matching entries from the record
                    // itself.
                    guaranteeAdressRecord.keys.retainAll(AREA_KEYS)
                    mFragments[vpContent.currentItem].startSearch("", guaranteeAdressRecord)
                }else {
                    // With a sort active, the search uses that sort's own record, which keeps only
                    // the area and the sort.
                    if(guaranteePirceOclick!=0 ){
                        // The price record keeps area and sort keys and is merged back into the
                        // address record, so that record also carries the active sort afterwards.
                        guaranteeRecord.clear()
                        guaranteeAdressRecord.keys.retainAll(AREA_KEYS)
                        guaranteePirceRecord.keys.retainAll(AREA_KEYS + SORT_KEYS)
                        guaranteeAdressRecord.putAll(guaranteePirceRecord)
                        mFragments[vpContent.currentItem].startSearch("", guaranteePirceRecord)
                    }else if(guaranteeTimeOclick!=0 ){
                        // Same trimming for an active time sort, with the time record as the
                        // search map.
                        guaranteeRecord.clear()
                        guaranteeAdressRecord.keys.retainAll(AREA_KEYS)
                        guaranteeTimeRecord.keys.retainAll(AREA_KEYS + SORT_KEYS)
                        guaranteeAdressRecord.putAll(guaranteeTimeRecord)
                        mFragments[vpContent.currentItem].startSearch("", guaranteeTimeRecord)
                    }
                }
            }

        })
        // The product strip gets its own navigator, separate from the top page tabs.
        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator2).setNavigator(productNavigator)
        fragmentContainerHelper.attachMagicIndicator(requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator2))
        // The helper starts on the first product tab, which matches the initial productType.
        fragmentContainerHelper.handlePageSelected(0)
    }

    override fun getLayoutId(): Int =  R.layout.fragment_assets

    /**
     * Reads arguments, installs the listeners and the pager, then starts four AssetsViewModel
     * loads with empty or fixed arguments; observeData handles the results.
     */
    override fun initView() {
        // One flag both shows the back row and sets needPopBg for the address popup.
        val showBackTitle :Boolean? = arguments?.getBoolean(SHOW_BACK_TITLE,false)
        needPopBg = showBackTitle!!
        // Must run before setupViewPagers, which opens the page held in selectePager; the
        // constructor value stays when the key is absent.
        arguments?.let { selectePager = it.getInt(SELECTE_PAGER, selectePager) }
        requireView().findViewById<LinearLayout>(R.id.llBack).visibility = if(showBackTitle) View.VISIBLE else View.GONE

        setClickListeners()
        setupViewPagers()
        createViewModel(AssetsViewModel::class.java).loadListAddress2("", "")
        createViewModel(AssetsViewModel::class.java).getListAddress("", "")
        //地址筛选
        createViewModel(AssetsViewModel::class.java).loadListCondition("0")
        createViewModel(AssetsViewModel::class.java).loadListCondition("1")
    }

    /**
     * Registers three observers, each turning one kind of loaded data into the option lists of one
     * page; only the observer matching currentPage copies its lists into the shown ones.
     */
    override fun observeData() {//地址筛选
        createViewModel(AssetsViewModel::class.java).area2.observe(this, object : Observer<MutableList<Area>> {
            override fun onChanged(data: MutableList<Area>) {

                // The province list gets its "全中国" default at index 0 before being appended to
                // guaranteeAdress.
                insertDefaultOption(data, 0)
                guaranteeAdress.addAll(data)
                // A fixed two-option group with key "projectType" is built here rather than taken
                // from the loaded data; its options also get the "全部" default.
                val assetsList: MutableList<Area> = mutableListOf(Area("0", "竞价类", "", null, false), Area("1", "报名类", "", null, false))
                insertDefaultOption(assetsList, 1)
                val area = Area("0", "销售模式", "projectType", assetsList, false)
                guaranteeAssetsConditions.add(area)
                // 不限制
                var i = 0
                // Normalizes each province's children: a child named "不限制" gets id "999"; in a
                // child with its own entries, each entry named "不限制" or with id "0" becomes id
                // "999" and name "不限制"; a child with an empty list gets a new ("999", "不限制")
                // entry. Example: entries [("0", n), ("5", m)] become [("999", "不限制"), ("5", m)].
                val size = guaranteeAdress.size
                while (i < size) {
                    // Provinces with a null or empty list, such as the "全中国" default, skip the
                    // child pass.
                    if (null != guaranteeAdress[i].list && guaranteeAdress[i].list!!.isNotEmpty()) {
                        var j = 0
                        val propertyListSize = guaranteeAdress[i].list!!.size
                        while (j < propertyListSize) {
                            if ("不限制" == guaranteeAdress[i].list?.get(j)?.name) {
                                guaranteeAdress[i].list?.get(j)!!.id = "999"
                            }
                            if (!guaranteeAdress[i].list?.get(j)?.list.isNullOrEmpty()) {
                                var k = 0
                                // Sizes are read once before each loop; only deeper lists are
                                // appended to, never the list being walked.
                                val area1ListSize = guaranteeAdress[i].list?.get(j)?.list!!.size
                                while (k < area1ListSize) {
                                    if ("不限制" == guaranteeAdress[i].list?.get(j)?.list!![k].name) {
                                        guaranteeAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        guaranteeAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    } else if ("0" == guaranteeAdress[i].list?.get(j)?.list!![k].id) {
                                        guaranteeAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        guaranteeAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    }
                                    k++
                                }
                            } else {
                                // ?.add does nothing when the child's list is null, so only an
                                // existing empty list receives the entry.
                                guaranteeAdress[i].list?.get(j)?.list?.add(Area("999",
                                        "不限制",
                                        null,
                                        null,
                                        false))
                            }
                            j++
                        }
                    }
                    // Only this level's children are sorted by name, after normalization; the
                    // deeper lists keep their order.
                    if (null != guaranteeAdress[i].list && guaranteeAdress[i].list!!.size > 1) {
                        guaranteeAdress[i].list!!.sortWith(compareBy<Area> { it.name })
                    }
                    i++
                }

                // Data arrives after the pager is set up. Only the page shown now is copied into
                // the shown lists here; other pages are copied in onPageSelected.
                if (currentPage == 0) {
                    // Copies the page 0 lists only when page 0 is shown; for other pages
                    // onPageSelected does it later.
                    mCurrentShowData.clear()
                    mCurrentShowData.addAll(guaranteeAssetsConditions)

                    mCurrentShowAdressData.clear()
                    mCurrentShowAdressData.addAll(guaranteeAdress)
                }
            }
        })
        //投资筛选
        createViewModel(AssetsViewModel::class.java).condition.observe(this, object : Observer<Condition> {
            // Builds page 2's four filter groups and its province tree from one Condition; groups
            // are added in the order product, count, assets and transfer, which is the order
            // mInvestCondition holds them.
            override fun onChanged(data: Condition) {
                val propertyType = Area("0", "商品分类", "productType", data.productType, false)
                // Each option list gets its "全部" default right after its group is built around it.
                insertDefaultOption(data.productType, 1)
                mInvestCondition.add(propertyType)
                val recruitmentCount = Area("0", "招商推介资产个数", "numberOfAssets", data.numberOfAssets, false)
                insertDefaultOption(data.numberOfAssets, 1)
                mInvestCondition.add(recruitmentCount)
                //地址筛选
                insertDefaultOption(data.listProvince, 0)
                // The province list, with its "全中国" default, is appended to invesAdress.
                invesAdress.addAll(data.listProvince)

                val assetsType = Area("0", "资产类别", "assetsType", data.assetsType, false)
                insertDefaultOption(data.assetsType, 1)
                mInvestCondition.add(assetsType)
                val assignmentType = Area("0", "转让方类型", "transferType", data.transferType, false)
                insertDefaultOption(data.transferType, 1)
                mInvestCondition.add(assignmentType)


                //地址筛选
                // 不限制
                var i = 0
                // Same normalization as the area2 observer, except that a province with an empty
                // list still enters the child loop, which then runs zero times.
                val size = invesAdress.size
                while (i < size) {
                    if (null != invesAdress[i].list) {
                        var j = 0
                        val propertyListSize = invesAdress[i].list!!.size
                        while (j < propertyListSize) {
                            if ("不限制" == invesAdress[i].list?.get(j)?.name) {
                                invesAdress[i].list?.get(j)!!.id = "999"
                            }
                            if (!invesAdress[i].list?.get(j)?.list.isNullOrEmpty()) {
                                var k = 0
                                val area1ListSize = invesAdress[i].list?.get(j)?.list!!.size
                                while (k < area1ListSize) {
                                    if ("不限制" == invesAdress[i].list?.get(j)?.list!![k].name) {
                                        invesAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        invesAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    } else if ("0" == invesAdress[i].list?.get(j)?.list!![k].id) {
                                        invesAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        invesAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    }
                                    k++
                                }
                            } else {
                                invesAdress[i].list?.get(j)?.list?.add(Area("999", "不限制", null, null, false))
                            }
                            j++
                        }
                    }
                    // Children of each province are sorted by name when there are at least two.
                    if (null != invesAdress[i].list && invesAdress[i].list!!.size > 1) {
                        invesAdress[i].list!!.sortWith(compareBy<Area> { it.name })
                    }
                    i++
                }
                // The investment lists are copied into the shown lists here only when page 2 is
                // shown.
                if (currentPage == 2) {
                    // Copied into the shown lists only while page 2 is on screen.
                    mCurrentShowData.clear()
                    mCurrentShowData.addAll(mInvestCondition)

                    mCurrentShowAdressData.clear()
                    mCurrentShowAdressData.addAll(invesAdress)
                }
            }
        })


        //预告筛选
        createViewModel(AssetsViewModel::class.java).foreCondition.observe(this, object : Observer<Condition> {
            // Builds page 1's filter groups and province tree; it differs from the investment
            // observer in its labels, in the conditional count group and in dropping unnamed
            // provinces.
            override fun onChanged(data: Condition) {
                val propertyType = Area("0", "标的物类型", "productType", data.productType, false)
                insertDefaultOption(data.productType, 1)
                mForeCondition.add(propertyType)
                val recruitmentCount = Area("0", "招商推介资产个数", "numberOfAssets", data.numberOfAssets, false)
                // The count group is added only if the list holds a non-null element, and this
                // check runs before insertDefaultOption adds its non-null default. Example: [null]
                // adds no group; [null, x] adds it once, as the loop breaks at x.
                for (l in data.numberOfAssets){
                    if(l != null){
                        mForeCondition.add(recruitmentCount)
                        break
                    }
                }
                // The default is inserted after the check, so it does not by itself make the group
                // appear.
                insertDefaultOption(data.numberOfAssets, 1)

                //地址筛选
                insertDefaultOption(data.listProvince, 0)
                //页面不显示空数据
                val iterator = data.listProvince.iterator()
                // Provinces with an empty or null name are removed; the "全中国" default inserted
                // just before has a name and stays.
                while (iterator.hasNext()){
                    if(TextUtils.isEmpty(iterator.next().name)){
                        iterator.remove()
                    }
                }
                // Only the filtered province list reaches forecAdress.
                forecAdress.addAll(data.listProvince)

                val assetsType = Area("0", "资产类别", "assetsType", data.assetsType, false)
                insertDefaultOption(data.assetsType, 1)
                mForeCondition.add(assetsType)
                val assignmentType = Area("0", "拍卖阶段", "transferType", data.transferType, false)
                insertDefaultOption(data.transferType, 1)
                mForeCondition.add(assignmentType)

                //地址筛选
                // 不限制
                var i = 0
                // Same child normalization and sorting as the other two observers.
                val size = forecAdress.size
                while (i < size) {
                    if (null != forecAdress[i].list) {
                        var j = 0
                        val propertyListSize = forecAdress[i].list!!.size
                        while (j < propertyListSize) {
                            if ("不限制" == forecAdress[i].list?.get(j)?.name) {
                                forecAdress[i].list?.get(j)!!.id = "999"
                            }
                            if (!forecAdress[i].list?.get(j)?.list.isNullOrEmpty()) {
                                var k = 0
                                val area1ListSize = forecAdress[i].list?.get(j)?.list!!.size
                                while (k < area1ListSize) {
                                    if ("不限制" == forecAdress[i].list?.get(j)?.list!![k].name) {
                                        forecAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        forecAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    } else if ("0" == forecAdress[i].list?.get(j)?.list!![k].id) {
                                        forecAdress[i].list?.get(j)?.list?.get(k)?.id = "999"
                                        forecAdress[i].list?.get(j)?.list?.get(k)?.name = "不限制"
                                    }
                                    k++
                                }
                            } else {
                                forecAdress[i].list?.get(j)?.list?.add(Area("999", "不限制", null, null, false))
                            }
                            j++
                        }
                    }
                    if (null != forecAdress[i].list && forecAdress[i].list!!.size > 1) {
                        forecAdress[i].list!!.sortWith(compareBy<Area> { it.name })
                    }
                    i++
                }
                // The forecast lists are copied into the shown lists here only when page 1 is
                // shown.
                if (currentPage == 1) {
                    // Copied into the shown lists only while page 1 is on screen.
                    mCurrentShowData.clear()
                    mCurrentShowData.addAll(mForeCondition)
                    mCurrentShowAdressData.clear()
                    mCurrentShowAdressData.addAll(forecAdress)
                }
            }
    })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys written by newInstance and read in initView.
         */
        private const val SHOW_BACK_TITLE = "show_back_title"
        private const val SELECTE_PAGER = "selecte_pager"
        // the keys the area popup and the sorts put in a search record
        private val AREA_KEYS = listOf("province", "city", "area")
        /**
         * SORT_KEYS together with AREA_KEYS are what a sort record keeps when the product tab
         * changes.
         */
        private val SORT_KEYS = listOf("sort", "order")

        //是否显示返回按钮由showBackTitle参数控制
        fun newInstance(selectePager:Int, showBackTitle:Boolean) : AssetsFragment = AssetsFragment(selectePager).apply {
            // Both go into arguments, so a fragment the system recreates opens on the same page.
            arguments = Bundle().apply { putBoolean(SHOW_BACK_TITLE, showBackTitle); putInt(SELECTE_PAGER, selectePager) }
        }
    }

}
