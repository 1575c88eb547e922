/*
 * Binds HomeBean records into home list rows for a BaseQuickAdapter that supports load-more:
 * viewer and follower counts, an end date, a guide price, a rounded image, a status badge and a
 * title whose first keyword match is colored. The badge comes from state and, for state 1, from
 * whether endTime lies before today. The keyword arrives through setTargetText and is read on each
 * convert, so it only affects rows bound after it is set.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

/**
 * 列表适配器
 */
class HomeListAdapter(
        data: MutableList<HomeBean>
) : BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.fragment_home_item, data), LoadMoreModule {

    /**
     * 关键字
     */
    private lateinit var targetText: String

    override fun convert(holder: BaseViewHolder, item: HomeBean) {
        with(holder) {
            setText(R.id.mDesc, "${item.onlookers}人围观 · ${item.focuses}人关注")
            // The date label uses endTime, the same field that later decides between the ended and
            // open badges for state 1.
            setText(R.id.mDate, "招商日期: ${TimeUtils.formatDate(item.endTime)}")
            setText(R.id.mPrice, MoneyFormatter.format(item.guidePrice).first)
            setText(R.id.mUnit, MoneyFormatter.format(item.guidePrice).second)
            // The same dip2px(6.0f) radius is used on all corners as in the asset list, and the
            // placeholder image also serves as the error image when loading fails.
            val view = getView<ImageView>(R.id.mIvLeft)
            //加载图片
            view.load(item.imgUrl) {
                transformations(
                        RoundedCornersTransformation(
                                this@HomeListAdapter.context.dip2px(6.0f).toFloat(),
                                this@HomeListAdapter.context.dip2px(6.0f).toFloat(),
                                this@HomeListAdapter.context.dip2px(6.0f).toFloat(),
                                this@HomeListAdapter.context.dip2px(6.0f).toFloat()
                        )
                )
                placeholder(R.mipmap.ic_placeholder_assets_item)
                error(R.mipmap.ic_placeholder_assets_item)
            }

            // Each branch that shows the badge sets it visible again, because holders are recycled
            // and the else branch hides it. For example, a row bound with state 3 and then reused
            // for state 0 would otherwise stay hidden.
            when (item.state) {
                0 -> {
                    setGone(R.id.mStatus, false)
                    setText(R.id.mStatus, "未发布")
                    setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
                }
                1 -> {
                    setGone(R.id.mStatus, false)
                    // For state 1, an endTime that TimeUtils.isBeforeToday reports as past gives a
                    // gray "已结束" badge; otherwise the badge is a red "招商中".
                    if (TimeUtils.isBeforeToday(item.endTime)) {
                        setText(R.id.mStatus, "已结束")
                        setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
                    } else {
                        setText(R.id.mStatus, "招商中")
                        setBackgroundResource(R.id.mStatus, R.drawable.bg_red_radius_6_0_6_0_e94d3f)
                    }
                }
                2 -> {
                    setGone(R.id.mStatus, false)
                    setText(R.id.mStatus, "已过期")
                    setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
                }
                else -> {
                    setGone(R.id.mStatus, true)
                }
            }

            if (this@HomeListAdapter::targetText.isInitialized) {
                if (targetText.isBlank().not()) {
                    // Matching is case-sensitive and only the first occurrence gets the green
                    // span. Every branch sets mTitle, so a recycled row loses any old span.
                    val indexOf = item.assetsReferred.indexOf(targetText)
                    if (indexOf != -1) {
                        val spannableString = SpannableStringBuilder(item.assetsReferred)
                        val color = context.resources.getColor(R.color.green_018180)
                        val foregroundColorSpan = ForegroundColorSpan(color)
                        spannableString.setSpan(foregroundColorSpan, indexOf, indexOf + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        getView<TextView>(R.id.mTitle).text = spannableString
                    } else setText(R.id.mTitle, item.assetsReferred)
                } else setText(R.id.mTitle, item.assetsReferred)
            } else setText(R.id.mTitle, item.assetsReferred)
        }
    }

    /**
     * Stores the keyword without triggering a rebind, so rows already on screen keep their old
     * title until the adapter is notified.
     */
    fun setTargetText(targetText: String) {
        this.targetText = targetText
    }
}
