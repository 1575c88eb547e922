/*
 * Builds a popup over a touched chart point. The chart hands it the entry through refreshContent,
 * which fills in the date and the rounded count. getOffset then places the measured view relative
 * to the point.
 */
package com.pelbetro.duriantree.ui.data

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.pelbetro.duriantree.R
import kotlin.math.roundToInt

/**
 * Marker of a one-line chart: the point's date (the entry's data) and its value, in the line's colour.
 */
@SuppressLint("ViewConstructor")
class LineMarkerView(context: Context, color: Int) : MarkerView(context, R.layout.include_chart_marker_line) {

    /**
     * Only the value text takes the line colour; the date keeps the colour set in the layout.
     */
    init {
        findViewById<TextView>(R.id.mTvValue).setTextColor(color)
    }

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        findViewById<TextView>(R.id.mTvDate).text = e?.data?.toString()
        // A null entry shows 0. Values round to the nearest whole number, so 12.5 becomes 13 and
        // 12.4 becomes 12.
        findViewById<TextView>(R.id.mTvValue).text = (e?.y ?: 0f).roundToInt().toString() + "人"
        // super runs after the texts are set, so the marker is measured with the new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // 标记水平居中，显示在点击位置的上方
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
