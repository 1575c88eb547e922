package com.pelbetro.duriantree.ui.data

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.pelbetro.duriantree.R

/**
 * Fades the statistics title bar (mTitleBar) from transparent to the header's green over the first
 * [distance] pixels of scroll.
 */
class ScrollChangeListener(private val activity: Activity, private val distance: Int) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val titleBar = activity.findViewById<View>(R.id.mTitleBar)
        val green = ContextCompat.getColor(activity, R.color.green_018180)
        val alpha = if (distance <= 0 || scrollY >= distance) 255 else 255 * scrollY.coerceAtLeast(0) / distance
        titleBar.setBackgroundColor(Color.argb(alpha, Color.red(green), Color.green(green), Color.blue(green)))
    }
}
