/*
 * Renders MyPoi rows as a single-choice list. selectPosition stores the chosen index and redraws
 * every row. convert compares each row's adapter position against that index to pick the colour
 * and icon.
 */
package com.pelbetro.duriantree.ui.assets.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.MyPoi

/**
 * The place categories under the map; the selected one shows its selected icon and green title.
 */
class PoiAdapter(mData: MutableList<MyPoi>) : BaseQuickAdapter<MyPoi, BaseViewHolder>(R.layout.activity_map_view_item, mData) {

    /**
     * -1 matches no row, so nothing is selected until selectPosition is called.
     */
    var selectedPosition = -1
        private set

    fun selectPosition(position: Int) {
        selectedPosition = position
        // Redraws all rows so that the previously selected row also goes back to its plain look.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MyPoi) {
        val selected = holder.adapterPosition == selectedPosition
        holder.setText(R.id.mTitle, item.title)
                .setTextColorRes(R.id.mTitle, if (selected) R.color.green_018180 else R.color.gray_707175)
                .setImageResource(R.id.mIcon, if (selected) item.selectedIcon else item.icon)
    }
}
