/*
 * Rejects entries whose value is null, empty or only whitespace: add returns false and the list is
 * left unchanged.
 */
package com.pelbetro.duriantree.utils

import com.pelbetro.duriantree.bean.KeyValue

/**
 * 只容许添加 KeyValue.value 有值的对象
 */
class KeyValueList : ArrayList<KeyValue>() {
    override fun add(element: KeyValue): Boolean {
        val value = element.value
        return if (value == null || value.isBlank()) {
            false
        } else super.add(element)
    }
}
