/*
 * One chart point: an x label and two optional y values.
 */
package com.pelbetro.duriantree.bean.data

data class AxisData(val xaxis: String, val yaxis1: Float?, val yaxis2: Float?)
