/*
 * Groups the five filter option lists, each a list of Area nodes that may nest further Areas.
 */
package com.pelbetro.duriantree.bean

data class Condition(
    val productType: MutableList<Area>,
    val numberOfAssets: MutableList<Area>,
    val listProvince: MutableList<Area>,
    val assetsType: MutableList<Area>,
    val transferType: MutableList<Area>
)
