package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * A null staffId is passed to getStaffDetail as null.
 */
class AssetsDetail2(private val id: String, private val staffId: Int?) {
    suspend operator fun invoke() = HomeRepository.getStaffDetail(id, staffId)
}
