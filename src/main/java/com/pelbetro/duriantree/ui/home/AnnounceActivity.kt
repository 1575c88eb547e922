package com.pelbetro.duriantree.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.AnnouncementType
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.home.adapter.AssetsPagerAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import com.alnonor.frame.extend.showToast
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AnnounceActivity : BaseActivity() {

    companion object {
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, AnnounceActivity::class.java))
        }
    }

    /**
     * Builds one page per announcement type. A null or empty list gives an adapter with no pages
     * and an indicator with no tabs. Titles and fragments are filled in the same loop, so index i
     * of each refers to the same type.
     */
    private fun setupTabsAndPager(mTabs: List<AnnouncementType>?) {
        val mContext = activity.baseContext
        val mTitles = ArrayList<String>()
        val mFragments = ArrayList<Fragment>()

        // 为每个tab构建fragment
        if (mTabs != null && mTabs.isNotEmpty()) {
            for (announcementType in mTabs) {
                mTitles.add(announcementType.noticeTypeName)
                mFragments.add(AnnouncementFragment.FACTORY.createFragment(announcementType.id))
            }
        }

        val fragmentPagerAdapter =
            AssetsPagerAdapter(supportFragmentManager, mFragments, *mTitles.toTypedArray())
        val viewPager = findViewById<ViewPager>(R.id.mVpDisplay)
        // The limit equals the page count, so every announcement fragment stays alive once created
        // instead of being rebuilt when the user swipes away.
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.adapter = fragmentPagerAdapter

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isAdjustMode = false

        val indicatorAdapter =
            ScreeningTabAdapter(mContext, mTitles, object : ScreeningTabAdapter.OnTabClickListener {
                // The indicator is moved first so the tab highlight changes at once.
                // setCurrentItem with smooth scroll then animates the pager to the same page.
                override fun onTabClick(position: Int) {
                    val magicIndicator = findViewById<MagicIndicator>(R.id.mIndicator)
                    magicIndicator.onPageSelected(position)
                    magicIndicator.onPageScrolled(position, 0f, 0)

                    // 点击时切换
                    val viewpager = findViewById<ViewPager>(R.id.mVpDisplay)
                    viewpager.setCurrentItem(position, true)
                }
            })
        commonNavigator.adapter = indicatorAdapter

        val magicIndicator = findViewById<MagicIndicator>(R.id.mIndicator)
        magicIndicator.navigator = commonNavigator

        // This binding lets pager swipes drive the indicator. Tab clicks go the other way through
        // onTabClick above.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.mIndicator), findViewById<ViewPager>(R.id.mVpDisplay))
    }

    override fun initViews() {
        val centerText = findViewById<TextView>(R.id.mTitle)
        centerText.text = "公告"

        val leftIcon = findViewById<ImageView>(R.id.mBack)
        leftIcon.setOnClickListener {
            finish()
        }

        // The result comes back through announcements(), which observeData observes and passes
        // to setupTabsAndPager.
        createViewModel(HomeViewModel::class.java).fetchAnnouncementTypes()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_announcement;
    }

    override fun observeData() {
        createViewModel(HomeViewModel::class.java).announcements()
            .observe(this) { announcements -> setupTabsAndPager(announcements) }

        createViewModel(HomeViewModel::class.java).errorMessage.observe(this
        ) { s ->
            showToast(s)
        }
    }
}
