/*
 * Shows the user's followed items on three tabs: a ViewPager holding three fragments and a
 * MagicIndicator tab strip that tracks it. initViews sets the title and the back button, then
 * initTabs wires up the pager adapter, the navigator and the tab clicks.
 */
package com.pelbetro.duriantree.ui.me

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import kotlinx.android.synthetic.main.activity_my_following.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyFollowingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_following

    /**
     * Page order matters here: the titles in initTabs are matched to these fragments by position,
     * so both lists must change together.
     */
    private val mFragments: MutableList<BaseFragment> = mutableListOf(
        CollateralFragment.newInstance(),//资产推荐
        FollowingFragment.newInstance(),//法拍通
        AssetsInvestmentFragment.newInstance())//招商推介

    override fun initData() {
    }

    override fun initViews() {

        mTitle.text = "我的关注"
        mIvBack.setOnClickListener {
            finish()
        }
        initTabs()

    }


    /**
     * 选项卡
     */
    private fun initTabs() {
        //        Tab标签
        val mTitleDataList = mutableListOf("资产推荐", "法拍通", "招商推介")
        val mContext = activity.baseContext
        // The pager gets the fragments and their titles. The offscreen limit equals the page
        // count, so all three fragments stay alive once they are created.
        val pagerAdapter = AssetsPagerAdapter(supportFragmentManager, mFragments, *mTitleDataList.toTypedArray())
        //        1.设置预加载数量
        mVpDisplay.offscreenPageLimit = mFragments.size
        mVpDisplay.adapter = pagerAdapter //        3.创建指示器适配器
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isAdjustMode = false
        // A tab click first moves the indicator straight to that tab, then smooth-scrolls the
        // pager. ViewPagerHelper.bind keeps the indicator in step when the user swipes.
        val commonNavigatorAdapter = ScreeningTabAdapter(mContext, mTitleDataList, object : ScreeningTabAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                mMagicIndicator.onPageSelected(index)
                mMagicIndicator.onPageScrolled(index, 0.0f, 0)
                mVpDisplay.setCurrentItem(index, true)
            }
        })
        commonNavigator.adapter = commonNavigatorAdapter
        mMagicIndicator.navigator = commonNavigator
        //        将ViewPager和MagicIndicatot绑定一起
        ViewPagerHelper.bind(mMagicIndicator, mVpDisplay)

    }

    companion object Starter {
        /**
         * Opens this screen from any AppCompatActivity, with no extras.
         */
        fun start(activity: AppCompatActivity) {
            activity.apply {
                val intent = Intent(this, MyFollowingActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
