/*
 * Another TypeToken subclass that sets DataWrapper<HomeBean> as the Gson target type.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.HomeBean

import com.google.gson.reflect.TypeToken

class HomeDataWrapperToken3 : TypeToken<DataWrapper<HomeBean>>()
