/*
 * One service listing with an id, title, description and cover url.
 */
package com.pelbetro.duriantree.bean

data class ServiceListBean(val id: Int, val title: String, val description: String, val cover: String)
