package com.pelbetro.duriantree.bean

/**
 * The server's reply: success, msg and the data. Its fields are var, since the client's Gson skips final fields.
 */
class HttpBean(var success: Boolean = false, var msg: String? = null, var data: Any? = null)
