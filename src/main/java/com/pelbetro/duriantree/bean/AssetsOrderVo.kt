/*
 * Holds a single bid number, which is null when the server sends none.
 */
package com.pelbetro.duriantree.bean

data class AssetsOrderVo(val bidNumber: String?)
