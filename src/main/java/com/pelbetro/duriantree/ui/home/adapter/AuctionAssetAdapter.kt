/*
 * Binds each RecommendAssets record to an auction list row. A row has a status badge, view and
 * follower counts, a rounded cover image, a price block, an optional date line, and a title that
 * can highlight a search match. LoadMoreModule lets the list page in more records. Rows are
 * recycled, so convert resets every view it may have changed for an earlier item. The auction
 * status number picks the badge entries from the companion lists and also picks the price branch.
 * A term passed to setTargetText only shows in rows bound after the call.
 */
package com.pelbetro.duriantree.ui.home.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import coil.clear
import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.RecommendAssets
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

class AuctionAssetAdapter(datas: MutableList<RecommendAssets>) :
        BaseQuickAdapter<RecommendAssets, BaseViewHolder>(R.layout.fragment_assets_foreclosure_item, datas),
        LoadMoreModule {

    companion object {
        /**
         * Indexed directly by auctionStatus, so the valid statuses are 0 to 5, and any other value
         * makes the lookup in convert throw IndexOutOfBoundsException. Statuses 0 and 1 share a
         * label, as do 3 to 5.
         */
        val AUCTION_STATUS: ArrayList<String> = arrayListOf("即将开始", "即将开始", "竞价中",
                "已结束", "已结束", "已结束"
        )
        /**
         * Must keep the same length and order as AUCTION_STATUS, since both are read with the same
         * index. For example, status 2 gets the third label and the red background.
         */
        val AUCTION_STATUS_BG: ArrayList<Int> = arrayListOf(R.drawable.bg_orange_radius_6_0_6_0_ff7c00,
                R.drawable.bg_orange_radius_6_0_6_0_ff7c00,
                R.drawable.bg_red_radius_6_0_6_0_e94d3f,
                R.drawable.bg_gray_radius_6_0_6_0_91929c,
                R.drawable.bg_gray_radius_6_0_6_0_91929c,
                R.drawable.bg_gray_radius_6_0_6_0_91929c
        )
    }

    /**
     * Search term to highlight in titles. It is lateinit, so convert checks isInitialized before
     * reading it, and rows show plain titles until it is set.
     */
    private lateinit var targetText: String

    /**
     * Only stores the term and rebinds nothing, so rows already on screen keep their old title
     * until convert runs for them again.
     */
    fun setTargetText(targetText: String) {
        this.targetText = targetText
    }

    var datas = datas

    override fun convert(holder: BaseViewHolder, item: RecommendAssets) {
        // For projectType 1 the badge is hidden, but both lookups still run, so an out-of-range
        // status fails for those rows too.
        holder.setText(R.id.mStatus, AUCTION_STATUS[item.auctionStatus])
                .setGone(R.id.mStatus, item.projectType == 1)
                .setBackgroundResource(R.id.mStatus, AUCTION_STATUS_BG[item.auctionStatus])
                .setText(R.id.mDesc, item.onlookersNumber.toString() + "人围观 · " + item.concernsNumber + "人关注")
                .setText(R.id.tv_evaluate_price, "债权总额: ")
        // format is called once for the amount and once for the unit of the same value. The
        // evaluate block is filled here for every row and made visible again in both branches
        // below.
        holder.setText(R.id.mEvaluatePrice, MoneyFormatter.format(item.loanClose).amount)
                .setText(R.id.mEvaluateUnit, MoneyFormatter.format(item.loanClose).unit)
                .setImageResource(R.id.mIvLeft, R.mipmap.ic_placeholder_assets_item)
        // a load still running for the row's previous item would cover the placeholder
        holder.getView<ImageView>(R.id.mIvLeft).clear()
        // Only the first entry of showFile is loaded, and a null or empty list leaves the
        // placeholder set above. The corner radius is 6 dp converted to pixels, applied to all
        // four corners.
        item.showFile?.let {
            if (it.isNotEmpty()) {
                val imgView = holder.getView<ImageView>(R.id.mIvLeft)
                imgView.load(it[0].filekey) {
                    transformations(RoundedCornersTransformation(
                            this@AuctionAssetAdapter.context.dip2px(6F).toFloat(),
                            this@AuctionAssetAdapter.context.dip2px(6F).toFloat(),
                            this@AuctionAssetAdapter.context.dip2px(6F).toFloat(),
                            this@AuctionAssetAdapter.context.dip2px(6F).toFloat()))
                    placeholder(R.mipmap.ic_placeholder_assets_item)
                    error(R.mipmap.ic_placeholder_assets_item)
                }
            }
        }

        // Project type 1 ignores auctionStatus for the price: it shows loanPrincipal in red and
        // hides the date line. For example, type 1 with status 3 still shows a red principal, not
        // a gray final price.
        if (item.projectType == 1) {
            holder.setText(R.id.tv_guiding_price, "指导价:")
                    .setText(R.id.mPrice, MoneyFormatter.format(item.loanPrincipal).amount)
                    .setText(R.id.mUnit, MoneyFormatter.format(item.loanPrincipal).unit)
                    .setTextColorRes(R.id.tv_guiding_price, R.color.red_E94D3F)
                    .setTextColorRes(R.id.mPrice, R.color.red_E94D3F)
                    .setTextColorRes(R.id.tv_guiding_price_unit, R.color.red_E94D3F)
                    .setTextColorRes(R.id.mUnit, R.color.red_E94D3F)
                    .setGone(R.id.tv_evaluate_price, false)
                    .setGone(R.id.tv_evaluate_price_unit, false)
                    .setGone(R.id.mEvaluateUnit, false)
                    .setGone(R.id.mEvaluatePrice, false)
                    .setGone(R.id.mDate, true)
        } else {
            holder.setGone(R.id.tv_evaluate_price, false)
                    .setGone(R.id.tv_evaluate_price_unit, false)
                    .setGone(R.id.mEvaluateUnit, false)
                    .setGone(R.id.mEvaluatePrice, false)
            // Each case sets the label, the amount, all four text colours and the date line,
            // because a recycled row may still carry another status's gray colours or date. No
            // else is needed, since statuses outside 0 to 5 already threw at the badge lookup.
            when (item.auctionStatus) {
                // Status 0 shows the starting amount with no date, using setGone so the date line
                // takes no space.
                0 -> {
                    holder.setText(R.id.tv_guiding_price, "起始价:")
                            .setText(R.id.mPrice, MoneyFormatter.format(item.startingAmount).amount)
                            .setText(R.id.mUnit, MoneyFormatter.format(item.startingAmount).unit)
                            .setTextColorRes(R.id.tv_guiding_price, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mPrice, R.color.red_E94D3F)
                            .setTextColorRes(R.id.tv_guiding_price_unit, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mUnit, R.color.red_E94D3F)
                            .setGone(R.id.mDate, true)
                }
                // Status 1 shows the same starting amount and adds the start time formatted from
                // startingTime.
                1 -> {
                    holder.setText(R.id.tv_guiding_price, "起始价:")
                            .setText(R.id.mPrice, MoneyFormatter.format(item.startingAmount).amount)
                            .setText(R.id.mUnit, MoneyFormatter.format(item.startingAmount).unit)
                            .setTextColorRes(R.id.tv_guiding_price, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mPrice, R.color.red_E94D3F)
                            .setTextColorRes(R.id.tv_guiding_price_unit, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mUnit, R.color.red_E94D3F)
                            .setVisible(R.id.mDate, true)
                            .setText(R.id.mDate, "开始时间: ${TimeUtils.formatTime(item.startingTime, "yyyy年M月dd日 HH:mm:ss")}")
                }
                // Status 2 shows maxMoney with the expected end time formatted from endingTime.
                2 -> {
                    holder.setText(R.id.tv_guiding_price, "当前价:")
                            .setText(R.id.mPrice, MoneyFormatter.format(item.maxMoney).amount)
                            .setText(R.id.mUnit, MoneyFormatter.format(item.maxMoney).unit)
                            .setTextColorRes(R.id.tv_guiding_price, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mPrice, R.color.red_E94D3F)
                            .setTextColorRes(R.id.tv_guiding_price_unit, R.color.red_E94D3F)
                            .setTextColorRes(R.id.mUnit, R.color.red_E94D3F)
                            .setVisible(R.id.mDate, true)
                            .setText(R.id.mDate, "预计结束时间: ${TimeUtils.formatTime(item.endingTime, "yyyy年M月dd日 HH:mm:ss")}")
                }
                // Statuses 3 to 5 show maxMoney in gray with the end time. The label set here is
                // then overwritten just below.
                3,4,5 -> {
                    holder.setText(R.id.tv_guiding_price, "成交价:")
                            .setTextColorRes(R.id.tv_guiding_price, R.color.gray_707175)
                            .setTextColorRes(R.id.mPrice, R.color.gray_707175)
                            .setTextColorRes(R.id.tv_guiding_price_unit, R.color.gray_707175)
                            .setTextColorRes(R.id.mUnit, R.color.gray_707175)
                            .setText(R.id.mPrice, MoneyFormatter.format(item.maxMoney).amount)
                            .setText(R.id.mUnit, MoneyFormatter.format(item.maxMoney).unit)
                            .setVisible(R.id.mDate, true)
                            .setText(R.id.mDate, "结束时间: ${TimeUtils.formatTime(item.endingTime, "yyyy年M月dd日 HH:mm:ss")}")

                    // Status 4 gets the same label that status 2 uses, even though its price stays
                    // gray.
                    if (item.auctionStatus == 4) {
                        holder.setText(R.id.tv_guiding_price, "当前价:")
                    } else {
                        holder.setText(R.id.tv_guiding_price, "成交价:")
                    }
                }
            }
        }

        // Highlight the search text inside the title
        if (this::targetText.isInitialized && !targetText.isBlank()) {
            val searchWordText = item.productShortName
            // indexOf is case-sensitive and finds only the first match, so only that occurrence is
            // coloured. For example, title "ABCDE" with term "CD" gives start 2 and a span over
            // indices 2 to 4, end exclusive.
            var start = searchWordText.indexOf(targetText)
            if (start != -1) {
                val builder = SpannableStringBuilder(item.productShortName)
                val span = ForegroundColorSpan(context.resources.getColor(R.color.green_018180))
                builder.setSpan(span, start, start + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.getView<TextView>(R.id.mTitle).setText(builder)
            } else {
                // Both fallbacks set the plain title, so a recycled row drops any highlight left
                // from its previous item.
                holder.setText(R.id.mTitle, item.productShortName)
            }
        } else {
            holder.setText(R.id.mTitle, item.productShortName)
        }
    }
}
