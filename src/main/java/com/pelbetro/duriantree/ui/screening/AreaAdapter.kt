/*
 * Renders Area items as selectable labels, green on the pressed background when checked and gray
 * on the selector background otherwise; selectItem keeps at most one item checked.
 */
package com.pelbetro.duriantree.ui.screening

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Area

class AreaAdapter(list: MutableList<Area>?) : BaseQuickAdapter<Area, BaseViewHolder>(R.layout.activity_screening_sub_item, list) {

    override fun convert(helper: BaseViewHolder, item: Area) {
        helper.setText(R.id.mName, item.name)
        if (!item.checked) {
            helper.setTextColor(R.id.mName, this.context.resources.getColor(R.color.gray_707175))
            helper.setBackgroundResource(R.id.mName, R.drawable.btn_screening_item_selector)
        }else{
            helper.setTextColor(R.id.mName, this.context.resources.getColor(R.color.green_018180))
            helper.setBackgroundResource(R.id.mName, R.drawable.btn_screening_item_pressed)
        }
    }

    /**
     * Position 2 checks only the third item; an out-of-range position leaves none checked.
     */
    fun selectItem(position: Int) {
        data.forEachIndexed { index, area ->
            area.checked = position == index
        }
        // Rebinds all rows, since any of them may have changed.
        notifyDataSetChanged()
    }

}
