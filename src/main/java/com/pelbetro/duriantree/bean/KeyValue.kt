/*
 * A label and its optional value, as shown in one attribute row.
 */
package com.pelbetro.duriantree.bean

data class KeyValue(val key: String, val value: String?)
