package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.UpDataBean

/**
 * Gson type token for parsing an [UpDataBean] payload.
 */
class UpDataBeanTypeToken : TypeToken<UpDataBean>()
