/*
 * Holds one project's details as an immutable value with no logic of its own: listing fields,
 * prices kept as strings, start and end times as longs, location codes each paired with a display
 * name, and nested consultant, attachment and tank data.
 */
package com.pelbetro.duriantree.bean

/**
 * As a data class, its equality, hashCode, copy and toString cover every constructor property, and
 * only the fields typed with "?" may hold null.
 */
data class ProjectDetail(
    val projectType: Int,
    val assetsName: String,
    val assetsReferred: String,
    val guidePrice: String,
    val accessPrice: String,
    val startTime: Long,
    val endTime: Long,
    val productType: String,
    val productTypeName: String,
    val assetsType: String,
    val assetsTypeName: String,
    val transferType: String,
    val transferTypeName: String,
    val consultant: Consultant?,
    val onlookers: Int,
    val focuses: Int,
    val attachments: List<Attachment>?,
    val instructions: String?,
    val videos: String,
    val videoImg: String,
    val province: String,
    val provinceName: String,
    val city: String,
    val cityName: String?,
    val district: String,
    val districtName: String,
    val announcement: String?,
    val notes: String?,
    val authorization: String?,
    val state: Int,
    val banners: List<String>,//轮播图
    val hasFocus: Int,
    val tankList: List<Tank>?,
    val signUpNum: Int,
    val projectId: Int,
    val signUpId: Int,

    val membershipPrice: String,
    val mapStatus: Int,
    val detailAddress: String,//地址
    val longitude: Double,
    val latitude: Double,
    val numberOfAssetsName: String?,
)
