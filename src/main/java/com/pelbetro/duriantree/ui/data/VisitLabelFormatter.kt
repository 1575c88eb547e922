package com.pelbetro.duriantree.ui.data

import com.pelbetro.duriantree.bean.data.AppUserVisit

/**
 * X axis labels of the visit chart: the dates of the visit points.
 */
class VisitLabelFormatter(visit: AppUserVisit) : AxisLabelFormatter(visit.list)
