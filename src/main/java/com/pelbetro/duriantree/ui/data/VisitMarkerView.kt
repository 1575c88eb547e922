/*
 * Chart marker that, when a point is highlighted, shows the date and the rounded values of both
 * lines of a two-set line chart at the touched position. refreshContent finds the highlighted
 * entry's index in its own set and reads the entries at that same index from set 0 and set 1. It
 * writes them into the marker's text views and then lets MarkerView lay itself out. getOffset
 * places the marker centred above the point.
 */
package com.pelbetro.duriantree.ui.data

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.pelbetro.duriantree.R
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class VisitMarkerView(
    context: Context,
    private val lineChart: LineChart
) : MarkerView(context, R.layout.include_chart_marker_visit) {

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val chartData=lineChart.lineData
        val pvLineChartIndex=0
        // The casts and index lookups assume the chart holds at least two ILineDataSet sets.
        val pvLineChartSet = chartData.getDataSetByIndex(pvLineChartIndex) as ILineDataSet
        val newUserLineChartIndex=1
        val newUserLineChartSet = chartData.getDataSetByIndex(newUserLineChartIndex) as ILineDataSet
        // When highlight is null or dataSetIndex differs from 0, the entry is looked up in set 1.
        val highlightedSet = if (highlight?.dataSetIndex == pvLineChartIndex) {
            pvLineChartSet
        } else {
            newUserLineChartSet
        }
        // Both sets are read at this single index, so their entries must line up position by
        // position for the same date.
        val entryIndex=highlightedSet.getEntryIndex(e)
        val pvEntry = pvLineChartSet.getEntryForIndex(entryIndex)
        val newUserEntry = newUserLineChartSet.getEntryForIndex(entryIndex)

        // The date label comes from the data object of the set-0 entry, so the chart's builder
        // must attach it there.
        findViewById<TextView>(R.id.mTvDate).text = pvEntry.data.toString()
        findViewById<TextView>(R.id.mNewUserAmount).text =
            newUserEntry.y.roundToInt().toString() + "人"
        findViewById<TextView>(R.id.mPvAmount).text =
            pvEntry.y.roundToInt().toString() + "人"
        // Called after the texts are set so that MarkerView measures and lays out the marker with
        // the new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // 标记水平居中，显示在点击位置的上方
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
