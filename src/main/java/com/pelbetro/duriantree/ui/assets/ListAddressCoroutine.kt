/*
 * Holds the arguments for one address-list request. Invoking the instance calls
 * AssetsApi.getListAddress with them, including a projectType that may be null.
 */
package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.HttpBean

class ListAddressCoroutine(
    private val projectType: String?,
    private val productType: String
) {
    suspend operator fun invoke(): HttpBean {
        return AssetsApi.getListAddress(projectType, productType)
    }
}
