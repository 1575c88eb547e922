/*
 * Gson type token for UserInfo, captured by subclassing TypeToken.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.UserInfo

class UserInfoTypeToken : TypeToken<UserInfo>()
