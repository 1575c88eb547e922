package com.pelbetro.duriantree.ui.data

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.pelbetro.duriantree.bean.data.AxisData

/**
 * X axis labels of a chart whose entries sit at the list index: the date of that point, none between points.
 */
open class AxisLabelFormatter(private val datas: List<AxisData>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        datas.getOrNull(value.toInt())?.xaxis ?: ""
}
