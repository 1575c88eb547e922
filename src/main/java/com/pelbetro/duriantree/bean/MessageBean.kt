/*
 * One message; only msgStatus is var, so it can be changed on the object.
 */
package com.pelbetro.duriantree.bean

data class MessageBean(
    val id: Int,
    val msgTitle: String,
    val msgContent: String,
    var msgStatus: Int,
    val msgType: Int,
    val createTime: Long,
    val assetsId: Int,
    val assetsType: Int
)
