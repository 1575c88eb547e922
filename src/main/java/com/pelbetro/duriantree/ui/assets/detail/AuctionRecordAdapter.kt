/*
 * Binds auction bid records as rows of number, status, time and amount, and colors the first row
 * green and the rest gray. lineCount caps how many rows show; the default 0 shows every record
 * with a fixed row height.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.AuctionRecord
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

class AuctionRecordAdapter(mData: MutableList<AuctionRecord>, private val lineCount: Int = 0) : BaseQuickAdapter<AuctionRecord, BaseViewHolder>(R.layout.activity_assets_detail_auction_item, mData) {
    override fun convert(holder: BaseViewHolder, item: AuctionRecord) {
        if (lineCount == 0) {
            // With no cap, each bound row gets new layout params: full parent width, and a height
            // of 40f converted by context.dip2px.
            holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip2px(40f))
        }
        if (holder.adapterPosition == 0) {
            holder.setTextColorRes(R.id.mAuctionNo, R.color.green_018180)
                    .setTextColorRes(R.id.mStatus, R.color.green_018180)
                    .setTextColorRes(R.id.mTime, R.color.green_018180)
                    .setTextColorRes(R.id.mMoney, R.color.green_018180)
        } else {
            holder.setTextColorRes(R.id.mAuctionNo, R.color.gray_707175)
                    .setTextColorRes(R.id.mStatus, R.color.gray_707175)
                    .setTextColorRes(R.id.mTime, R.color.gray_707175)
                    .setTextColorRes(R.id.mMoney, R.color.gray_707175)
        }
        // The status label "胜出" is shown as "领先", and amounts get a "¥ " prefix before the
        // formatted money.
        holder.setText(R.id.mAuctionNo, item.auctionNo)
                .setText(R.id.mStatus, item.statusStr.replace("胜出", "领先"))
                .setText(R.id.mTime, TimeUtils.formatTime(item.createTime, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.mMoney, "¥ " + MoneyFormatter.formatMoney(item.money))
    }

    override fun getItemCount(): Int {
        // Example: lineCount 3 with 10 records shows 3 rows, and with 2 records shows 2; a zero or
        // negative cap never limits.
        if (lineCount > 0 && super.getItemCount() >= lineCount)
            return lineCount
        return super.getItemCount()
    }
}
