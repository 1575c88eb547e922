package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.UserInfo

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps UserInfo as Gson's target type at runtime.
 */
class UserInfoTypeToken : TypeToken<UserInfo>()
