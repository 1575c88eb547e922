package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * A null staffOrCustomer is passed to getStaffDetail as null.
 */
class AssetsDetailFetch(private val id: String, private val staffOrCustomer: Int?) {
    suspend operator fun invoke() = HomeRepository.getStaffDetail(id, staffOrCustomer)
}
