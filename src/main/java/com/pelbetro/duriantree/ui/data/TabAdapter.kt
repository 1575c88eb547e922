/*
 * Feeds MagicIndicator's CommonNavigator one bold text tab for each entry in titles, plus a
 * fixed-width white line under the selected tab. Tab clicks are reported to the
 * OnTabSelectListener. The adapter remembers the last clicked index, so a second click on the same
 * tab is ignored.
 */
package com.pelbetro.duriantree.ui.data

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.alnonor.frame.extend.color
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

open class TabAdapter(
    private val mContext: Context, private val titles: MutableList<String?>,
    private val listener: OnTabSelectListener
) : CommonNavigatorAdapter() {

    /**
     * Index of the last tab reported to the listener. It is null until the first click, so that
     * first click always passes the check.
     */
    private var selected: Int? = null
    /**
     * Read each time the navigator asks, so the tab count follows the current size of titles.
     */
    override fun getCount() = titles.size

    override fun getIndicator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY draws the line at lineWidth (25dp) instead of the title's text width.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = mContext.dip2px(3F).toFloat()
            lineWidth = mContext.dip2px(25F).toFloat()
            roundRadius = mContext.dip2px(2.5F).toFloat()
            // The start edge accelerates and the end edge decelerates, so the line stretches and
            // then shrinks as it moves between tabs.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2F)
            setColors(ContextCompat.getColor(mContext, R.color.white))
        }
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        return net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(mContext).apply {
            normalColor = mContext.color(R.color.white_80FFFFFF)
            selectedColor = mContext.color(R.color.white)
            // A null title leaves the tab text empty.
            text = titles[index]
            textSize = 14F
            paint.isFakeBoldText = true
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // For example, clicks on tabs 2, 2, 0 notify the listener for 2 and then 0,
                    // and the repeat on 2 is dropped. selected is updated only here, on clicks.
                    if (selected == null || index != selected) {
                        listener.onTabSelected(index)
                        selected = index
                    }
                }
            })
        }
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }
}
