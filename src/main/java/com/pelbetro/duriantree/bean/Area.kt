package com.pelbetro.duriantree.bean

/** A node of the area / condition tree; key names the filter it sets. */
data class Area(var id: String, var name: String, val key: String?, var list: MutableList<Area>?, var checked: Boolean)
