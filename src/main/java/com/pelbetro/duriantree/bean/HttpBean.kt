package com.pelbetro.duriantree.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The server's reply: success, msg and the data. Its fields are var, since the client's Gson skips final fields.
 */
class HttpBean(var success: Boolean = false, var msg: String? = null, var data: Any? = null) {

    /** Reads data as T (data arrives as maps and lists, so it is written back to JSON first). */
    inline fun <reified T> toBean(): T = Gson().let { it.fromJson(it.toJson(data), object : TypeToken<T>() {}.type) }
}
