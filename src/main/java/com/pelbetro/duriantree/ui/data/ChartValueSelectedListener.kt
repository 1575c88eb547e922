package com.pelbetro.duriantree.ui.data

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * The charts show the touched point through their marker; a selection needs nothing more.
 */
class ChartValueSelectedListener : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }
}
