/*
 * Subclassing TypeToken captures the generic type DataWrapper<MessageBean> at runtime, so Gson can
 * parse a response into it.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.MessageBean

import com.google.gson.reflect.TypeToken

class OrderMessageListTypeToken : TypeToken<DataWrapper<MessageBean>>()
