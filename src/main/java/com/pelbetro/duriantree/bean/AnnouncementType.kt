/*
 * Holds an announcement type as an id string and a notice type name.
 */
package com.pelbetro.duriantree.bean

data class AnnouncementType(val id: String, val noticeTypeName: String)
