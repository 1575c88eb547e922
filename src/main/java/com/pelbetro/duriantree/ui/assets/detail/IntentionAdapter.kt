/*
 * Binds intention bids as rows of price with a "¥ " prefix, bidder name and full timestamp.
 */
package com.pelbetro.duriantree.ui.assets.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Intention
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

class IntentionAdapter(mData: MutableList<Intention>) : BaseQuickAdapter<Intention, BaseViewHolder>(R.layout.activity_assets_detail_intention_item, mData) {
    override fun convert(holder: BaseViewHolder, item: Intention) {
        holder.setText(R.id.mPrice, "¥ " + MoneyFormatter.formatMoney(item.money))
                .setText(R.id.mBidder, item.userName)
                .setText(R.id.mTime, TimeUtils.formatTime(item.createTime, "yyyy-MM-dd HH:mm:ss"))
        // Rows at odd positions (the second, fourth and so on) get the F9FBFC color and the rest
        // get white, which stripes the list; both branches set a color, so recycled rows keep none
        // of the old one.
        if (holder.adapterPosition % 2 == 1)
            holder.setBackgroundResource(R.id.mItem, R.color.green_F9FBFC)
        else
            holder.setBackgroundResource(R.id.mItem, R.color.white)
    }
}
