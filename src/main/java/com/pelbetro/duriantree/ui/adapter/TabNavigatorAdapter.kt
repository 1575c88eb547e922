/*
 * Supplies a MagicIndicator CommonNavigator with one title view per string in mList and a short,
 * rounded white line indicator. Titles change color with selection and report taps by index to the
 * OnTabSelectListener. The list is read on each count and title request.
 */
package com.pelbetro.duriantree.ui.adapter

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.color
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.widget.ScalePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

open class TabNavigatorAdapter(private val mContext: Context, private val mList: MutableList<String>, private val listener: OnTabSelectListener) : CommonNavigatorAdapter() {

    /**
     * The count follows mList directly, so the navigator builds exactly one title per string.
     */
    override fun getCount(): Int {
        return mList.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY keeps the line lineWidth (15dp) wide rather than matching the title
            // width.
            mode = LinePagerIndicator.MODE_EXACTLY
            // dip2px turns dp into pixels for the screen density; at density 3, the 15dp width
            // becomes 45px.
            lineHeight = mContext.dip2px(3f).toFloat()
            lineWidth = mContext.dip2px(15f).toFloat()
            // A radius of 1.5dp is half the 3dp height, so both ends of the line are fully
            // rounded.
            roundRadius = mContext.dip2px(1.5f).toFloat()
            // The line's two edges ease differently, so it stretches and then shrinks while the
            // pager scrolls.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(ContextCompat.getColor(mContext, R.color.white))
        }
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // The view is built from mContext, not from the nullable context parameter.
        return ScalePagerTitleView(mContext).apply {
            normalColor = mContext.color(R.color.gray_707175)
            selectedColor = mContext.color(R.color.black_262C38)
            text = mList[index]
            textSize = 14f
            // Fake bold applies to every title, whether or not it is selected.
            paint.isFakeBoldText = true
            setOnClickListener {
                // Each listener keeps the index it was created with and passes that tab position
                // on a tap.
                listener.onTabSelected(index)
            }
        }
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }
}
