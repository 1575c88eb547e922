/*
 * Puts Areas with the fixed name first by comparing the swapped flags, and any two others compare
 * equal.
 */
package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.bean.Area
import java.util.Comparator

class AreaNameComparatorC<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): kotlin.Int {
        return compareValues<Boolean>(
            (o2 as Area).name == "不限制",
            (o1 as Area).name == "不限制"
        )
    }
}
