/*
 * Holds one banner's image url, which may be null.
 */
package com.pelbetro.duriantree.bean

data class Banner(val imageUrl: String?)
