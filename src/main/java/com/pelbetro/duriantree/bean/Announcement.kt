/*
 * Immutable notice record in which only the image may be absent.
 */
package com.pelbetro.duriantree.bean

data class Announcement(val id: String, val noticeTitle: String, val createTime: String, val noticeImg: String?)
