/*
 * Shows a list of Tank entries in a full-width dialog pinned to the bottom of the screen. Tapping
 * an entry opens its web page and closes the dialog, while the confirm button only closes it.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Tank
import com.pelbetro.duriantree.ui.X5WebActivity
import com.pelbetro.duriantree.ui.adapter.SpecialServiceAdapter
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.widget.MaxHeightRecyclerView

class SpecialServiceDialog(
    private val mContext: Context,
    private val tankList: MutableList<Tank>
) : Dialog(mContext, R.style.dialog) {

    /**
     * Built on first access in onCreate from the same list that the click handler indexes, so
     * adapter positions map straight onto tankList.
     */
    private val adapter by lazy { SpecialServiceAdapter(tankList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_special_service)
        // Sets the window width to the screen width, then writes the params back with bottom
        // gravity so the dialog spans the lower edge.
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            attributes = lp
        }

        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.rvNetService)
        // Tapping an item opens that service's web page
        adapter.setOnItemClickListener { _, _, position ->
            X5WebActivity.launch(
                mContext as AssetsDetailActivity,
                tankList[position].title,
                "https://h5.portal.example/services?id=${tankList[position].id}"
            )
            dismiss()
        }
        recyclerView.adapter = adapter

        findViewById<Button>(R.id.btnConfirm).setOnClickListener { dismiss() }
    }
}
