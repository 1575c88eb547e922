/*
 * Captures the generic type DataWrapper<MessageBean> so Gson can deserialize it despite type
 * erasure.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.MessageBean

import com.google.gson.reflect.TypeToken

class MessageListTypeToken : TypeToken<DataWrapper<MessageBean>>() {
}
