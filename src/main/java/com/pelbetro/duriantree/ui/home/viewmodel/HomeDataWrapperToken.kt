/*
 * Subclassing TypeToken keeps DataWrapper<HomeBean>'s generic argument available to Gson at
 * runtime.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.HomeBean

import com.google.gson.reflect.TypeToken

class HomeDataWrapperToken : TypeToken<DataWrapper<HomeBean>>()
