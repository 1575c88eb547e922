/*
 * One home list item: asset names, viewer and follower counts, two price strings, an image, an end
 * time and a state.
 */
package com.pelbetro.duriantree.bean

data class HomeBean(
    val id: String,
    val projectType: Int,
    val assetsName: String,
    val assetsReferred: String,
    val onlookers: Int,
    val focuses: Int,
    val guidePrice: String,
    val accessPrice: String,
    val imgUrl: String?,
    val endTime: Long,
    val state: Int
)
