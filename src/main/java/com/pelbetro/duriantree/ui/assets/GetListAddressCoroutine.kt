package com.pelbetro.duriantree.ui.assets

class GetListAddressCoroutine(private val provinceId: String, private val cityId: String) {
    /**
     * Both ids stay Strings and are not parsed or validated here.
     */
    suspend operator fun invoke() = AssetsApi.getListAddress(provinceId, cityId)
}
