/*
 * Update info: the address url plus an optional version and content text.
 */
package com.pelbetro.duriantree.bean

data class UpDataBean(val addressUrl: String, val version: String?, val content: String?)
