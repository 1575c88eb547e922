/*
 * Invoking forwards projectType and productType, both strings, to AssetsApi.getListAddress.
 */
package com.pelbetro.duriantree.ui.assets

class GetListAddressCoroutine(private val projectType: String, private val productType: String) {
    suspend operator fun invoke() = AssetsApi.getListAddress(projectType, productType)
}
