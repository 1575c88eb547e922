/*
 * Invoking calls AssetsApi.getHotKeywordList with the stored row, returning its HttpBean.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

class GetHotKeywordListCoroutine(private val row: Int) {
    suspend operator fun invoke(): HttpBean = AssetsApi.getHotKeywordList(row)
}
