/*
 * Binds one followed asset to a row of a load-more list built on BaseQuickAdapter. convert fills
 * in the title, the watcher and follower counts, the debt total and the thumbnail. It then picks
 * the price label, the amount and the date line from projectType and auctionStatus. auctionStatus
 * indexes the two parallel tables in HOLDER, so it has to stay within 0..5. Rows are reused for
 * other items, so each branch sets every conditional view again.
 */
package com.pelbetro.duriantree.ui.me

import android.widget.ImageView
import coil.clear
import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.alnonor.frame.extend.isNullOrZero
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

class FollowingAdapter(data: MutableList<Following>) :
        BaseQuickAdapter<Following, BaseViewHolder>(R.layout.fragment_assets_foreclosure_item, data),
        com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Parallel tables indexed by auctionStatus: entry i of AUCTION_STATUS is the badge text and
     * entry i of AUCTION_STATUS_BG is its background, so both lists must keep six entries in the
     * same order; for example, status 2 gives 竞价中 on the red background.
     */
    companion object HOLDER {
        val AUCTION_STATUS: ArrayList<String> =
            arrayListOf(
                    "即将开始",
                    "即将开始",
                    "竞价中",
                    "已结束",
                    "已结束",
                    "已结束")

        val AUCTION_STATUS_BG: ArrayList<Int> =
            arrayListOf(
                    R.drawable.bg_orange_radius_6_0_6_0_ff7c00,
                    R.drawable.bg_orange_radius_6_0_6_0_ff7c00,
                    R.drawable.bg_red_radius_6_0_6_0_e94d3f,
                    R.drawable.bg_gray_radius_6_0_6_0_91929c,
                    R.drawable.bg_gray_radius_6_0_6_0_91929c,
                    R.drawable.bg_gray_radius_6_0_6_0_91929c)
    }


    /**
     * Runs for each bound row. An auctionStatus outside 0..5 throws IndexOutOfBoundsException at
     * the badge lookups before any branch below runs, and the badge is hidden when projectType is
     * 1.
     */
    override fun convert(holder: BaseViewHolder, item: Following) {
        holder
            .setText(R.id.mTitle, item.assetsReferred)//资产标题
            .setText(R.id.mStatus, AUCTION_STATUS[item.auctionStatus])//进程
            .setGone(R.id.mStatus, item.projectType == 1)
            .setBackgroundResource(R.id.mStatus, AUCTION_STATUS_BG[item.auctionStatus])//背景
            .setText(R.id.mDesc, "${item.onlookersNumber}" + "人围观 · ${item.followCount}人关注")
            .setText(R.id.tv_evaluate_price, "债权总额")
            .setText(R.id.mEvaluatePrice, MoneyFormatter.getValue(item.loanClose).amount)//评估价格
            .setText(R.id.mEvaluateUnit, MoneyFormatter.getValue(item.loanClose).unit)//评估价格单位
            .setImageResource(R.id.mIvLeft, R.mipmap.ic_placeholder_assets_item)
        // a load still running for the row's previous item would cover the placeholder
        holder.getView<ImageView>(R.id.mIvLeft).clear()
        // Only a non-null, non-empty image address starts a Coil load; otherwise the row keeps the
        // placeholder set above. The request clips the image to 6dp corners and shows the same
        // placeholder while loading and on error.
        if (null != item.assetsImg && item.assetsImg!!.isNotEmpty()) {
            val mIvLeft: ImageView = holder.getView(R.id.mIvLeft)
            val assetsImg = item.assetsImg
            mIvLeft.load(assetsImg) {
                transformations(
                        RoundedCornersTransformation(
                                context.dip2px(6.0f).toFloat(),
                                context.dip2px(6.0f).toFloat(),
                                context.dip2px(6.0f).toFloat(),
                                context.dip2px(6.0f).toFloat()
                        )
                )
                placeholder(R.mipmap.ic_placeholder_assets_item)
                error(R.mipmap.ic_placeholder_assets_item)
            }
        }
        // projectType 1 shows 指导价 from money and hides the date line. setVisible false makes the
        // view invisible, so the line keeps its space instead of collapsing.
        if (item.projectType == 1) {
            holder.setText(R.id.tv_guiding_price, "指导价")
                    .setText(R.id.mPrice, MoneyFormatter.getValue(item.money).amount)
                    .setText(R.id.mUnit, MoneyFormatter.getValue(item.money).unit)
                    .setGone(R.id.tv_evaluate_price, false)
                    .setGone(R.id.tv_evaluate_price_unit, false)
                    .setGone(R.id.mEvaluateUnit, false)
                    .setGone(R.id.mEvaluatePrice, false)
                    .setVisible(R.id.mDate, false)
        } else {
            // Both branches show the debt-total views again, so a reused row displays them
            // whichever kind of item it held before.
            holder.setGone(R.id.tv_evaluate_price, false)
                    .setGone(R.id.tv_evaluate_price_unit, false)
                    .setGone(R.id.mEvaluateUnit, false)
                    .setGone(R.id.mEvaluatePrice, false)
            // For other projects the price and the date follow the auction stage, and a time that
            // isNullOrZero hides the date line. For example, status 1 with a start time shows 起始价
            // from startingAmount, then 开始时间 with the formatted start time.
            when (item.auctionStatus) {
                0 -> {
                    holder.setText(R.id.tv_guiding_price, "起始价")
                            .setText(R.id.mPrice, MoneyFormatter.getValue(item.startingAmount).amount)
                            .setText(R.id.mUnit, MoneyFormatter.getValue(item.startingAmount).unit)
                            .setVisible(R.id.mDate, false)
                }
                1 -> {
                    holder.setText(R.id.tv_guiding_price, "起始价")
                            .setText(R.id.mPrice, MoneyFormatter.getValue(item.startingAmount).amount)
                            .setText(R.id.mUnit, MoneyFormatter.getValue(item.startingAmount).unit)
                            .setGone(R.id.mDate, item.startTime.isNullOrZero())
                            .setText(R.id.mDate, "开始时间 " + TimeUtils.formatTime(item.startTime, "yyyy年M月dd日 HH:mm:ss"))
                }
                // Stage 2 shows the current bid from maxMoney along with the expected end time.
                2 -> {
                    holder.setText(R.id.tv_guiding_price, "当前价")
                            .setText(R.id.mPrice, MoneyFormatter.getValue(item.maxMoney).amount)
                            .setText(R.id.mUnit, MoneyFormatter.getValue(item.maxMoney).unit)
                            .setGone(R.id.mDate, item.endTime.isNullOrZero())
                            .setText(R.id.mDate, "预计结束时间 " + TimeUtils.formatTime(item.endTime, "yyyy年M月dd日 HH:mm:ss"))
                }
                // Stages 3, 4 and 5 share the amount from maxMoney and the end time line.
                3, 4, 5 -> {
                    holder.setText(R.id.tv_guiding_price, "成交价")
                            .setText(R.id.mPrice, MoneyFormatter.getValue(item.maxMoney).amount)
                            .setText(R.id.mUnit, MoneyFormatter.getValue(item.maxMoney).unit)
                            .setGone(R.id.mDate, item.endTime.isNullOrZero())
                            .setText(R.id.mDate, "结束时间 " + TimeUtils.formatTime(item.endTime, "yyyy年M月dd日 HH:mm:ss"))
                    // This replaces the label set just above, so stage 4 ends up labelled 当前价
                    // while stages 3 and 5 keep 成交价.
                    if (item.auctionStatus == 4)
                        holder.setText(R.id.tv_guiding_price, "当前价")
                    else
                        holder.setText(R.id.tv_guiding_price, "成交价")
                }
            }
        }

    }


}
