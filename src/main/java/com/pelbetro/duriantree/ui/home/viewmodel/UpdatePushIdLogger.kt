/*
 * Writes the response's msg to Android's error log under the tag TAG.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import android.util.Log

import com.pelbetro.duriantree.bean.HttpBean

fun UpdatePushIdLogger(bean: HttpBean) {
    Log.e("TAG", "updateUserPushId: ${bean.msg}")
}
