/*
 * Profile fields of a user, all nullable, including an Int lookState.
 */
package com.pelbetro.duriantree.bean

data class UserInfo(
    val userName: String?,
    val phone: String?,
    val address: String?,
    val imgUrl: String?,
    val lookState: Int?
)
