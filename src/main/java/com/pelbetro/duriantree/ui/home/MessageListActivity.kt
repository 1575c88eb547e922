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
import com.pelbetro.duriantree.ui.home.assets.AllMessageFragment
import com.pelbetro.duriantree.ui.home.assets.DynamicMessageFragment
import com.pelbetro.duriantree.ui.home.assets.MessageFragment
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 消息列表页面
 * 
 * 功能：
 * - Tab切换：全部、竞价提醒、订单动态
 * - Tab点击联动ViewPager
 */
class MessageListActivity : BaseActivity() {
    
    /**
     * Fragment列表，与Tab一一对应
     */
    private var fragments: List<BaseFragment> = listOf(
        MessageFragment.newInstance(),
        DynamicMessageFragment.newInstance(),
        AllMessageFragment.newInstance()
    )
    
    override fun getLayoutId(): Int = R.layout.activity_message_list
    
    override fun initData() {
    }

    override fun initViews() {
        // 设置返回按钮
        findViewById<ImageView>(R.id.mBack).setOnClickListener {
            finish()
        }
        // 设置标题
        val tvTitle = findViewById<TextView>(R.id.mTitle)
        tvTitle.text = "消息列表"
        
        // Tab i labels fragments[i], so this list must match the fragments list in length and
        // order.
        val tabNames = listOf("全部", "竞价提醒", "订单动态")
        val context = activity.baseContext
        
        // 创建ViewPager适配器
        val adapter = AssetsPagerAdapter(
            supportFragmentManager, 
            fragments, 
            *tabNames.toTypedArray()
        )
        
        // The offscreen limit below equals the page count, so all three fragments stay attached
        // and tab switches never recreate them.
        val viewPager = findViewById<ViewPager>(R.id.mVpDisplay)
        // 设置预加载页面数量
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = adapter
        
        // 创建Tab导航器
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, tabs keep their own width instead of sharing the bar width evenly.
        commonNavigator.isAdjustMode = false
        
        // 设置Tab适配器
        commonNavigator.adapter = ScreeningTabAdapter(context, tabNames, object : ScreeningTabAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                // Moves the indicator to the tapped tab at once; the pager then scrolls smoothly,
                // and the bound listener reports the same index as it settles.
                findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(index)
                findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(index, 0f, 0)
                findViewById<ViewPager>(R.id.mVpDisplay).setCurrentItem(index, true)
            }
        })
        
        // 关联MagicIndicator和ViewPager（自动联动）
        val magicIndicator = findViewById<MagicIndicator>(R.id.mMagicIndicator)
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events, so swiping also moves the tabs.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
    
    companion object {
        fun start(activity: AppCompatActivity) {
            val intent = Intent(activity, MessageListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
