package com.pelbetro.duriantree.ui.assets.detail

import android.app.Activity
import android.content.Intent
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.MyPoi
import com.pelbetro.duriantree.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_map_view.*

/**
 * Where the asset lies, with the place categories under the map; choosing a category marks it and
 * shows it on the map. The map is a plain stand-in: no map SDK runs on this host.
 */
class MapViewActivity : BaseActivity() {

    companion object Launcher {
        private const val EXTRA_LATITUDE = "extra_latitude"
        private const val EXTRA_LONGITUDE = "extra_longitude"
        private const val EXTRA_ADDRESS = "extra_address"

        fun start(activity: Activity, latitude: Double, longitude: Double, address: String?) {
            val intent = Intent(activity, MapViewActivity::class.java)
            intent.putExtra(EXTRA_LATITUDE, latitude)
            intent.putExtra(EXTRA_LONGITUDE, longitude)
            intent.putExtra(EXTRA_ADDRESS, address)
            activity.startActivity(intent)
        }
    }

    private val mPoiList = PoiCategoryList()

    private val mPoiAdapter by lazy { PoiAdapter(mPoiList) }

    fun poiList(): MutableList<MyPoi> = mPoiList

    fun showPoiTitle(title: String) {
        mPoiTitle.text = "${mAddress.text}附近的$title"
    }

    override fun getLayoutId(): Int = R.layout.activity_map_view

    override fun initViews() {
        mBack.setOnClickListener { finish() }
        mAddress.text = intent.getStringExtra(EXTRA_ADDRESS) ?: ""
        mLocation.text = "${intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)}, ${intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)}"
        mPoiAdapter.setOnItemClickListener(MapItemClickListener(mPoiAdapter, this))
        mRecyclerView.adapter = mPoiAdapter
    }
}
