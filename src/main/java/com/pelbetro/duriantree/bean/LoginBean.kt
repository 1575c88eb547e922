package com.pelbetro.duriantree.bean

/** What login and register return; UserManager.saveUser keeps it. */
data class LoginBean(
    val token: String,
    val userId: Int,
    val userName: String?,
    val phone: String,
    val isCertification: Boolean,
    val staffOrCustomer: Int
)
