package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.BannerBean

/**
 * Gson type token for parsing a list of [BannerBean].
 */
class BannerListTypeToken : TypeToken<MutableList<BannerBean>>()
