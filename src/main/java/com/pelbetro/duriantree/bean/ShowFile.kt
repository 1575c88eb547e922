/*
 * Immutable record of one file entry's metadata, with data-class equality, hashing and copy.
 */
package com.pelbetro.duriantree.bean

data class ShowFile(
    val createBy: Any,
    val createTime: Long,
    val fileName: String,
    val filekey: String,
    val id: Int,
    val isDelete: String,
    val type: String,
    val updateBy: Any,
    val updateTime: Any
)
