/*
 * Shows two fragment pages in a ViewPager under a MagicIndicator tab strip, opened through
 * Launcher.start with an optional starting page index. initViews builds the pager adapter from
 * fragments and the matching titles, and attaches a CommonNavigator whose ScreeningTabAdapter
 * turns taps into page changes. It then binds indicator and pager and finally jumps to the page
 * taken from the intent extra. A screening icon opens ScreeningActivity.
 */
package com.pelbetro.duriantree.ui.assets.recommend

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.home.collateral.CollateralFragment
import com.pelbetro.duriantree.ui.home.collateral.RecommendListFragment
import com.pelbetro.duriantree.ui.screening.ScreeningActivity
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import kotlinx.android.synthetic.main.activity_assets_recommend.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AssetsRecommendActivity : BaseActivity() {


    /**
     * start stores the page index under EXTRA_CURRENT_POSITION; current defaults to 0, the first
     * page.
     */
    companion object Launcher {
        const val EXTRA_CURRENT_POSITION = "extra_current_position"
        fun start(activity: AppCompatActivity, current: Int = 0) {
            val intent = Intent(activity, AssetsRecommendActivity::class.java)
            intent.putExtra(EXTRA_CURRENT_POSITION, current)
            activity.startActivity(intent)
        }
    }

    /**
     * The order of this list must match titles in initViewPager, since page i is shown under title
     * i.
     */
    private var fragments: List<BaseFragment> = listOf(
        CollateralFragment.newInstance().apply { setProductType("13") },
        RecommendListFragment.newInstance()
    )

    /**
     * Being lazy, the intent is read on first use, and a missing extra gives page 0.
     */
    private val currentItem by lazy { intent.getIntExtra(EXTRA_CURRENT_POSITION,0) }
    private fun initViewPager() {
        val titles = listOf(
            "担保资产",
            "抵押资产"

        )
        val mContext = activity.baseContext
        val adapter = AssetsPagerAdapter(
            supportFragmentManager,
            fragments,
            *titles.toTypedArray()
        )
        val viewPager = mVpDisplay

        // A limit equal to the fragment count, 2 here, keeps every page attached, so switching
        // tabs never rebuilds a page.
        viewPager.offscreenPageLimit = fragments.size

        viewPager.adapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        // With adjust mode off, titles keep their own widths and the strip scrolls instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false)

        val titleAdapter =
            ScreeningTabAdapter(mContext, titles,
                object : ScreeningTabAdapter.OnTabClickListener {
                    override fun onTabClick(position: Int) {
                        // The tapped tab is pushed into the indicator at once with zero scroll
                        // offset, and the pager then animates to the same page.
                        mAssetsIndicator.onPageSelected(position)
                        mAssetsIndicator.onPageScrolled(
                            position,
                            0f,
                            0
                        )
                        viewPager.setCurrentItem(position, true)
                    }
                }
            )
        commonNavigator.setAdapter(titleAdapter)

        mAssetsIndicator.apply {

            setNavigator(commonNavigator)

            // Binding forwards the pager's page-change callbacks to the indicator, so swipes also
            // move the tab highlight.
            ViewPagerHelper.bind(
                mAssetsIndicator,
                viewPager
            )
        }
        // This runs after binding so the indicator follows the initial jump; ViewPager clamps an
        // index beyond the last page.
        viewPager.setCurrentItem(currentItem,true)
    }

    override fun initViews() {
        initViewPager()

        mIvScreening.setOnClickListener {
            ScreeningActivity.start(this, 0)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_assets_recommend

    override fun initData() {


    }
}
