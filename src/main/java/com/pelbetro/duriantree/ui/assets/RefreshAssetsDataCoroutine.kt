/*
 * Stores an asset id. When invoked, it calls AssetsApi.refreshAssetsData with that id and returns
 * the resulting HttpBean.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

class RefreshAssetsDataCoroutine(
    private val id: String
) {
    suspend operator fun invoke(): HttpBean {
        return AssetsApi.refreshAssetsData(id)
    }
}
