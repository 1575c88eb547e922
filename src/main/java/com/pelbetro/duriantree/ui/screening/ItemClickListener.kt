/*
 * Routes row taps to AreaAdapter so the tapped row becomes the only checked one.
 */
package com.pelbetro.duriantree.ui.screening

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Checks the tapped item of the given AreaAdapter.
 */
class ItemClickListener(private val areaAdapter: AreaAdapter) : OnItemClickListener {
    /**
     * Ignores the passed adapter; selection always goes to the stored one.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        areaAdapter.selectItem(position)
    }
}
