package com.pelbetro.duriantree.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Every reply of the backend: {success, msg, data}. The fields are var because the client's Gson
 * skips final fields.
 */
data class HttpBean(var success: Boolean? = null, var msg: String? = null, var data: Any? = null) {

    /** Reads data as T (data arrives as maps and lists, so it is written back to JSON first). */
    inline fun <reified T> toBean(): T = Gson().let { it.fromJson(it.toJson(data), object : TypeToken<T>() {}.type) }
}
