/*
 * Captures the generic type DataWrapper<Following> so Gson can deserialize it despite type
 * erasure.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.Following

import com.google.gson.reflect.TypeToken

class FollowingListTypeToken : TypeToken<DataWrapper<Following>>() {
}
