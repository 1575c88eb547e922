/*
 * Captures DataWrapper<ServiceListBean> so Gson deserializes the service list wrapper with its
 * element type.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.ServiceListBean

import com.google.gson.reflect.TypeToken

class ServiceListWrapperTypeToken:TypeToken<DataWrapper<ServiceListBean>>()
