/*
 * Shows the user's bids in three pages, swiped in a ViewPager under a matching tab strip. Each
 * page is a MyBiddingFragment built with its status index 0, 1 or 2. start passes the page to open
 * in an intent extra. initViews sets the title and back button, then calls setupTabsAndPager,
 * which wires the adapter, navigator and indicator for taps and swipes and finally selects the
 * requested page.
 */
package com.pelbetro.duriantree.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.home.assets.MyBiddingFragment
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 我的竞价页面
 * 
 * 功能：
 * - Tab切换：进行中、已获拍、未获拍
 * - Tab点击联动ViewPager
 * - 打开时选中传入的页
 */
class MyBiddingActivity : BaseActivity() {
    
    companion object {
        const val EXTRA_CURRENT_PAGE = "extra_current_page"
        
        /**
         * currentPage is a tab index: for example, start(activity, 1) opens on the second tab, and
         * leaving it out opens the first.
         */
        fun start(activity: AppCompatActivity, currentPage: Int = 0) {
            val intent = Intent(activity, MyBiddingActivity::class.java).apply {
                putExtra(EXTRA_CURRENT_PAGE, currentPage)
            }
            activity.startActivity(intent)
        }
    }
    
    /**
     * The lazy delegate waits to read the intent until setupTabsAndPager first uses it, which is
     * after the activity has received its intent. A missing extra yields 0.
     */
    private val currentPage: Int by lazy {
        intent.getIntExtra(EXTRA_CURRENT_PAGE, 0)
    }
    
    /**
     * Fragment列表，与Tab一一对应
     */
    private var fragments: List<BaseFragment> = listOf(
        MyBiddingFragment.newInstance(0), // 进行中
        MyBiddingFragment.newInstance(1), // 已获拍
        MyBiddingFragment.newInstance(2)  // 未获拍
    )
    
    override fun getLayoutId(): Int = R.layout.activity_my_bidding
    
    override fun initData() {
    }

    override fun initViews() {
        // 设置标题
        val tvTitle = findViewById<TextView>(R.id.mTitle)
        tvTitle.text = "我的竞价"
        
        // 设置返回按钮
        findViewById<ImageView>(R.id.mBack).setOnClickListener {
            finish()
        }
        
        // 设置Tab和ViewPager
        setupTabsAndPager()
    }
    
    private fun setupTabsAndPager() {
        val tabNames = listOf("进行中", "已获拍", "未获拍")
        val context = activity.baseContext
        
        // 创建ViewPager适配器
        val adapter = AssetsPagerAdapter(
            supportFragmentManager, 
            fragments, 
            *tabNames.toTypedArray()
        )
        
        val viewPager = findViewById<ViewPager>(R.id.mVpDisplay)
        // A limit equal to the page count (3) keeps all three bid pages alive while the user
        // switches between them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = adapter
        
        // 创建Tab导航器
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        
        // 设置Tab适配器
        commonNavigator.adapter = ScreeningTabAdapter(context, tabNames, object : ScreeningTabAdapter.OnTabClickListener {
            // A tap moves the indicator to the tapped tab with no scroll offset, then smoothly
            // scrolls the pager to that index.
            override fun onTabClick(index: Int) {
                findViewById<MagicIndicator>(R.id.mIndicator).onPageSelected(index)
                findViewById<MagicIndicator>(R.id.mIndicator).onPageScrolled(index, 0f, 0)
                findViewById<ViewPager>(R.id.mVpDisplay).setCurrentItem(index, true)
            }
        })
        
        // 关联MagicIndicator和ViewPager（自动联动）
        val magicIndicator = findViewById<MagicIndicator>(R.id.mIndicator)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        
        // Selecting the start page after the bind lets the bound indicator receive the page change
        // and highlight the same tab.
        viewPager.currentItem = currentPage
    }
}
