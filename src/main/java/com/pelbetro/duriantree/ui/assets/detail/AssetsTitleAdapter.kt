/*
 * Supplies a MagicIndicator common navigator with one clipping title view per string in titles and
 * a rounded wrap indicator drawn behind the selected title. The navigator asks getCount for the
 * number of tabs, then builds each tab through getTitleView and the highlight through
 * getIndicator, and a tap on a title reports its index to the
 * ScreeningTabAdapter.OnTabClickListener.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.content.Context
import android.graphics.Color
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.sp2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.screening.ScreeningTabAdapter
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class AssetsTitleAdapter(
    private val titles: Array<out String>,
    private val fragmentContainerHelper: FragmentContainerHelper,
    private val listener: ScreeningTabAdapter.OnTabClickListener
) :
    CommonNavigatorAdapter() {

    /**
     * The title count sets how many tabs the navigator builds, so an empty titles array gives an
     * empty strip.
     */
    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

        // A clip title view draws its text in the text color and switches to the clip color, here
        // white, where the indicator overlaps it.
        val titleView = ClipPagerTitleView(context)

        titleView.apply {
            text = titles[index]

            // A null context makes the !! throw a NullPointerException, so callers must pass one;
            // the non-null result also lets the next line use context without a safe call.
            textSize = context?.sp2px(10f)?.toFloat()!!

            setTextColor(context.resources?.getColor(R.color.black_262C38)!!)
            setClipColor(Color.WHITE)
            setOnClickListener {
                fragmentContainerHelper.handlePageSelected(index)
            }
            // Replaces the listener set just above
            setOnClickListener {
                // A tap only reports the index; moving the pager is left to the listener.
                listener.onTabClick(index)
            }
        }
        return titleView

    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return WrapPagerIndicator(context).apply {

            // The 12 dp radius is converted to pixels, and as with the text size a null context
            // throws here.
            roundRadius = context?.dip2px(12f)?.toFloat()!!
            setFillColor(context.resources.getColor(R.color.green_018180))

        }
    }


    interface OnPositionClickListener {
        fun onPositionClick(position: Int)
    }
}
