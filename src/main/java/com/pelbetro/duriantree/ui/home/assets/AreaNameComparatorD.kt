/*
 * Ranks Areas whose name matches the fixed string ahead of the rest; an argument that is null or
 * not an Area fails the cast and throws.
 */
package com.pelbetro.duriantree.ui.home.assets

import com.pelbetro.duriantree.bean.Area
import java.util.Comparator

class AreaNameComparatorD<T> : Comparator<T> {
    /**
     * 名称为“不限制”的排在前面
     */
    override fun compare(o1: T?, o2: T?): kotlin.Int {

        return compareValues<Boolean>(
            (o2 as Area).name == "不限制",
            (o1 as Area).name == "不限制"
        )

    }
}
