package com.pelbetro.duriantree.ui.assets.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DisposalRecord

/**
 * The records of a disposal step on the timeline. A lineCount of 0 means no cap; lastStep hides
 * the timeline below the last record, since no step follows.
 */
class DynamicAdapter(private val records: MutableList<DisposalRecord>, private val lineCount: Int, private val lastStep: Boolean) :
    BaseQuickAdapter<DisposalRecord, BaseViewHolder>(R.layout.activity_assets_dynamic_child_item, records) {

    override fun convert(holder: BaseViewHolder, item: DisposalRecord) {
        holder.setText(R.id.mContent, item.content)
                .setText(R.id.mDate, item.recordTime ?: "")
                .setGone(R.id.mLine, lastStep && holder.adapterPosition == records.size - 1)
    }

    override fun getItemCount(): Int {
        if (lineCount > 0 && super.getItemCount() >= lineCount)
            return lineCount
        return super.getItemCount()
    }
}
