package com.pelbetro.duriantree.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Tank

/**
 * The special services of an asset, each with a check box; checkItem toggles a row and
 * getCheckedPositions lists the checked rows in order.
 */
class ServiceAdapter(mData: MutableList<Tank>) : BaseQuickAdapter<Tank, BaseViewHolder>(R.layout.activity_special_service_choose_item, mData) {

    private val checked = sortedSetOf<Int>()

    fun checkItem(position: Int) {
        if (!checked.remove(position)) checked.add(position)
        notifyItemChanged(position)
    }

    fun getCheckedPositions(): List<Int>? = checked.toList()

    override fun convert(holder: BaseViewHolder, item: Tank) {
        holder.setText(R.id.mTitle, item.title)
                .setText(R.id.mDescription, item.description)
        holder.getView<CheckBox>(R.id.mCheckBox).isChecked = checked.contains(holder.adapterPosition)
        holder.getView<ImageView>(R.id.mCover).load(item.cover)
    }
}
