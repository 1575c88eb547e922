/*
 * Binds each Following record to a foreclosed-asset list row: title, onlooker and follower counts,
 * current and appraised price split into number and unit, and a rounded thumbnail. A search term
 * stored through setTargetText is read in convert, which recolours the first match inside the
 * title. Date and status views are hidden for every row, and LoadMoreModule lets the list load
 * more items in pages.
 */
package com.pelbetro.duriantree.ui.me

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.utils.MoneyFormatter

/**
 * 描述：法拍资产列表适配，标题中高亮目标文本
 */
class AssetsForeclosureAdapter(data: MutableList<Following>) :
    BaseQuickAdapter<Following, BaseViewHolder>(R.layout.fragment_assets_foreclosure_item, data),
    com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Stays uninitialised until setTargetText runs, so convert checks isInitialized and rows still
     * bind without it.
     */
    private lateinit var targetText: String

    fun setTargetText(targetText: String) {

        this.targetText = targetText
    }

    override fun convert(holder: BaseViewHolder, item: Following) {
        holder.setText(R.id.mTitle, item.assetsReferred)
            .setText(R.id.mDesc, item.onlookersNumber.toString() + "人围观" + " · " + item.followCount + "人关注")
            .setGone(R.id.mDate, true)
            .setGone(R.id.mStatus, true)
            .setText(R.id.mPrice, MoneyFormatter.format(item.money).number())
            .setText(R.id.mUnit, MoneyFormatter.format(item.money).unit())
            .setText(R.id.mEvaluatePrice, MoneyFormatter.format(item.accessPrice).number())
            .setText(R.id.mEvaluateUnit, MoneyFormatter.format(item.accessPrice).unit()).apply {
                // All four corners use the same 6dp radius converted to pixels, and the
                // placeholder shows until the image loads.
                with(getView<ImageView>(R.id.mIvLeft)) {
                    load(item.assetsImg) {
                        transformations(
                            RoundedCornersTransformation(
                                this@AssetsForeclosureAdapter.context.dip2px(6f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6f).toFloat(),
                                this@AssetsForeclosureAdapter.context.dip2px(6f).toFloat()
                            )
                        )
                        placeholder(R.mipmap.ic_placeholder_assets_item)
                    }
                }
        }

        // A blank or unset term leaves the title as plain text, as already set in the chain above.
        if (::targetText.isInitialized && targetText.isNotBlank()) {
            // Only the first occurrence is coloured, and the match is case-sensitive.
            val indexOf = item.assetsReferred.indexOf(targetText)
            if (indexOf != -1) {// 有相同的文本
                // 创建可着色文本
                val builder = SpannableStringBuilder(item.assetsReferred)
                //创建要着色的对象
                val span = ForegroundColorSpan(context.resources.getColor(R.color.green_018180))
                // The end index is exclusive, so a 2-character term found at index 3 colours
                // characters 3 and 4, and text inserted at either edge is not coloured.
                builder.setSpan(span, indexOf, indexOf + targetText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                (holder.getView(R.id.mTitle) as TextView).text = builder
            } else {
                holder.setText(R.id.mTitle, item.assetsReferred)
            }
        } else {
            holder.setText(R.id.mTitle, item.assetsReferred)
        }
    }
}
