package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * Holds id and position; each invoke repeats the getAssetsInfo request.
 */
class AddRemind(private val id: String, private val position: Int) {
    suspend operator fun invoke() = HomeRepository.getAssetsInfo(id, position)
}
