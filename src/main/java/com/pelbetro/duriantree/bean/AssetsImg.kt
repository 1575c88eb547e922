/*
 * Holds an image url and a name, either of which may be null.
 */
package com.pelbetro.duriantree.bean

data class AssetsImg(val url: String?, val name: String?)
