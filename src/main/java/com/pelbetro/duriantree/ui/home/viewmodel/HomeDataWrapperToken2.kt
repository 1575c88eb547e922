/*
 * Gives Gson the same DataWrapper<HomeBean> type as HomeDataWrapperToken, also captured by
 * subclassing.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.HomeBean

import com.google.gson.reflect.TypeToken

class HomeDataWrapperToken2 : TypeToken<DataWrapper<HomeBean>>()
