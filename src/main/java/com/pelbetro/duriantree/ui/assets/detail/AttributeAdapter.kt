/*
 * Binds key/value pairs into a two-column table and picks cell backgrounds so rows alternate in
 * shade and the last row gets closing borders. items is the same list passed to the base adapter,
 * and its size decides which row is last.
 */
package com.pelbetro.duriantree.ui.assets.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.KeyValue

class AttributeAdapter(mData: MutableList<KeyValue>) : BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.activity_assets_detail_attribute_item, mData) {

    var items: MutableList<KeyValue> = mData

    override fun convert(holder: BaseViewHolder, item: KeyValue) {
        holder.setText(R.id.mKey, item.key)
                .setText(R.id.mValue, item.value)
        // Example with five items: positions 1 and 3 take the f9fbfc left/right pair, positions 0
        // and 2 the f0f2f4 pair, and position 4, being even and last, the f0fbfc bottom pair.
        if (holder.adapterPosition % 2 == 1) // 偶数条记录
            if (items.size - 1 == holder.adapterPosition) {// 最后一条记录
                holder.setBackgroundResource(R.id.mKey, R.drawable.bg_gray_stroke_f9fbfc_bottom)
                holder.setBackgroundResource(R.id.mValue, R.drawable.bg_gray_stroke_f9fbfc_leftbottom)
            } else {
                holder.setBackgroundResource(R.id.mKey, R.drawable.bg_gray_stroke_f9fbfc_left)
                holder.setBackgroundResource(R.id.mValue, R.drawable.bg_gray_stroke_f9fbfc_right)
            }
        else { // 奇数条记录
            if (items.size - 1 == holder.adapterPosition) {// 最后一条记录
                holder.setBackgroundResource(R.id.mKey, R.drawable.bg_gray_stroke_f0fbfc_right_bottom)
                holder.setBackgroundResource(R.id.mValue, R.drawable.bg_gray_stroke_f0fbfc_bottom)
            } else {
                holder.setBackgroundResource(R.id.mKey, R.drawable.bg_gray_stroke_f0f2f4_left)
                holder.setBackgroundResource(R.id.mValue, R.drawable.bg_gray_stroke_f0f2f4_right)
            }
        }
    }
}
