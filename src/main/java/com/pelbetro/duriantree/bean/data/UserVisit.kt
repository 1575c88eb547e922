/*
 * Page-view and visitor counts with the chart points behind them.
 */
package com.pelbetro.duriantree.bean.data

data class UserVisit(val pvCount: Int?, val visitorCount: Int?, val list: List<AxisData>)
