package com.pelbetro.duriantree.ui.assets.detail

import android.view.View

class MapItemClickListener(private val poiAdapter: PoiAdapter, private val activity: MapViewActivity) : g.f.a.d.a.b0.g_2 {
    override fun a(adapter: g.f.a.d.a.f_2<*, *>, view: View, position: Int) {
        // Position must be valid both for the adapter and for activity.poiList().
        poiAdapter.selectPosition(position)
        activity.showPoiTitle(activity.poiList()[position].title)
    }
}
