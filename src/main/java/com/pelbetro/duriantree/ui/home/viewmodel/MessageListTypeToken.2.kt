package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.MessageBean

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the generic type at runtime, so Gson can parse DataWrapper<MessageBean>
 * despite erasure.
 */
class MessageListTypeToken : TypeToken<DataWrapper<MessageBean>>()
