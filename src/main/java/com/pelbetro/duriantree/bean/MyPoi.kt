/*
 * A place category: a title plus two Int icons, one normal and one selected.
 */
package com.pelbetro.duriantree.bean

data class MyPoi(val title: String, val icon: Int, val selectedIcon: Int)
