/*
 * Binds each Tank to one row of the special service item layout: its title and description fill
 * two text views, and its cover is loaded into an ImageView with Coil.
 */
package com.pelbetro.duriantree.ui.adapter

import android.widget.ImageView
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Tank

class SpecialServiceAdapter(mData: MutableList<Tank>) : BaseQuickAdapter<Tank, BaseViewHolder>(R.layout.dialog_special_service_item, mData) {
    override fun convert(holder: BaseViewHolder, item: Tank) {
        holder.setText(R.id.mTitle, item.title)
                .setText(R.id.mDescription, item.description)
                .getView<ImageView>(R.id.mCover)
                .apply {
                    // Coil cancels any earlier request on this recycled view before loading the
                    // new cover.
                    load(item.cover)
                }
    }
}
