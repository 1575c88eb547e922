/*
 * Feeds a MagicIndicator common navigator with one title view per string in titles and a green
 * line indicator under the selected tab. Clicking a tab changes nothing here; the adapter only
 * passes the tab's index to OnTabClickListener.
 */
package com.pelbetro.duriantree.ui.screening

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.color
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.widget.ScalePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

open class ScreeningTabAdapter(
    private val context: Context,
    private val titles: List<String>,
    private val listener: OnTabClickListener
) : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
    /**
     * Receives the zero-based index of the clicked tab.
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    override fun getCount(): Int = titles.size

    /**
     * dp values are converted with this.context; the bar is 15dp wide and 3dp high, and its 1.5dp
     * radius is half the height, so both ends are fully rounded.
     */
    override fun getIndicator(context: Context?): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
        val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
        // line drawn with the fixed line width
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
        indicator.setLineHeight(this.context.dip2px(3.0f).toFloat())
        indicator.setLineWidth(this.context.dip2px(15.0f).toFloat())
        indicator.setRoundRadius(this.context.dip2px(1.5f).toFloat())
        // The line's two ends follow different easing curves as it moves between tabs.
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(ContextCompat.getColor(this.context, R.color.green_018180))
        return indicator
    }

    /**
     * The context argument is unused; each call builds a new view, gray when unselected and
     * near-black when selected, with bold 18sp text.
     */
    override fun getTitleView(context: Context?, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
        val titleView = ScalePagerTitleView(this.context)
        titleView.setNormalColor(this.context.color(R.color.gray_707175))
        titleView.setSelectedColor(this.context.color(R.color.black_262C38))
        titleView.text = titles[index]
        titleView.textSize = 18.0f
        titleView.paint.isFakeBoldText = true
        // Captures index so each title reports its own position.
        titleView.setOnClickListener { listener.onTabClick(index) }
        return titleView
    }
}
