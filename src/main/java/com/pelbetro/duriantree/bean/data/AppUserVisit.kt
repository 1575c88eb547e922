/*
 * Page-view and visitor counts, overall and for the app, plus the chart points.
 */
package com.pelbetro.duriantree.bean.data

data class AppUserVisit(
    val pvCount: Int?,
    val visitorCount: Int?,
    val appPvCount: Int?,
    val appVisitorCount: Int?,
    val list: List<AxisData>
)
