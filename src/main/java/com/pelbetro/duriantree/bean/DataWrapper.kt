/*
 * One page of results: its items, the total count and a last-page flag.
 */
package com.pelbetro.duriantree.bean

data class DataWrapper<T>(val list: List<T>, val total: Int, val isLastPage: Boolean)
