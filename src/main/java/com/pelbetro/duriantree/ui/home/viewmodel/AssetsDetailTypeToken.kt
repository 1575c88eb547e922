package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.AssetsDetail

/**
 * Gson type token for parsing an [AssetsDetail] payload.
 */
class AssetsDetailTypeToken : TypeToken<AssetsDetail>()
