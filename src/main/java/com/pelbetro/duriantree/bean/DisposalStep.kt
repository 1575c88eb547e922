/*
 * One disposal step: its order, name, time, optional records and a state code.
 */
package com.pelbetro.duriantree.bean

data class DisposalStep(
    val stepSort: Int,
    val stepName: String,
    val disposalTime: String?,
    val recordList: MutableList<DisposalRecord>?,
    val disState: Int
)
