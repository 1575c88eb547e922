package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.BondDetail

/**
 * Gson type token for parsing a [BondDetail] payload.
 */
class BondDetailTypeToken : TypeToken<BondDetail>()
