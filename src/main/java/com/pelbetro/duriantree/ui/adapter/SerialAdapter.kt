/*
 * Binds each Serial record to a bond detail row showing its creation time, its status text and its
 * auction amount, which MoneyFormatter formats with a leading yuan sign.
 */
package com.pelbetro.duriantree.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Serial
import com.pelbetro.duriantree.utils.MoneyFormatter

class SerialAdapter(mData: MutableList<Serial>)
    : BaseQuickAdapter<Serial, BaseViewHolder>(R.layout.activity_bond_detail_item, mData) {
    override fun convert(holder: BaseViewHolder, item: Serial) {
        holder.setText(R.id.mTime, item.createTime)
                .setText(R.id.mStatus, item.orderStatusStr)
                .setText(R.id.mAmount, "¥ ${MoneyFormatter.formatAmount(item.auctionAmount)}")

    }
}
