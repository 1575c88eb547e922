/*
 * Draws disposal steps as a vertical timeline of numbered indicators, step names, optional dates
 * and nested record lists. The connector lines depend on the row position compared with
 * steps.size.
 */
package com.pelbetro.duriantree.ui.assets.detail

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DisposalStep
import com.pelbetro.duriantree.utils.TimeUtils

class DisposalStepAdapter(val steps: MutableList<DisposalStep>) : BaseQuickAdapter<DisposalStep, BaseViewHolder>(R.layout.activity_assets_dynamic_parent_item, steps) {
    override fun convert(holder: BaseViewHolder, item: DisposalStep) {
        // The first step has no line above it, so the timeline starts at its number.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.mTopLine, false)
        } else {
            holder.setVisible(R.id.mTopLine, true)
        }
        holder.setText(R.id.mNumber, item.stepSort.toString())
                .setText(R.id.mDesc, item.stepName)
        if (item.disposalTime != null)
            // Converts a "yyyy-MM-dd" date into the "yyyy年MM月dd日" form; a null date clears the
            // text so a recycled row keeps no old date.
            holder.setText(R.id.mDate, TimeUtils.convertDateFormat(item.disposalTime, "yyyy-MM-dd", "yyyy年MM月dd日"))
        else
            holder.setText(R.id.mDate, "")
        // 最后一条且记录集为空时隐藏底线
        if (holder.adapterPosition == steps.size - 1) {
            if (item.recordList.isNullOrEmpty())
                holder.setGone(R.id.mBottomLine, true)
            else
                holder.setGone(R.id.mBottomLine, false)
        } else
            holder.setGone(R.id.mBottomLine, holder.adapterPosition == steps.size - 1)

        // Steps whose disState is 1 get the gray indicator; any other value gets the colored one.
        if (item.disState != 1)
            holder.setBackgroundResource(R.id.mNumber, R.mipmap.ic_assets_detail_dynamic_indicator)
        else
            holder.setBackgroundResource(R.id.mNumber, R.mipmap.ic_assets_detail_dynamic_indicator_gray)
        // A new DynamicAdapter is built on every bind. Its third argument is true only for the
        // last step. A step without records gets no adapter, so no other step's records stay.
        holder.getView<RecyclerView>(R.id.mRecyclerView).adapter = item.recordList?.let {
            DynamicAdapter(it, 0, holder.adapterPosition == steps.size - 1)
        }
    }
}
