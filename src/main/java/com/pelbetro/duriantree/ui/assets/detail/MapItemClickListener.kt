/*
 * On a row tap, marks that position as selected in the adapter and shows the title at the same
 * index in the activity's list.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MapItemClickListener(private val poiAdapter: PoiAdapter, private val activity: MapViewActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        poiAdapter.selectPosition(position)
        activity.showPoiTitle(activity.poiList()[position].title)
    }
}
