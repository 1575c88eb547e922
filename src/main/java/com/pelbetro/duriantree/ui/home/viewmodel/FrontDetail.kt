package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

/**
 * Holds id and projectType; each invoke repeats the getProjectDetail request.
 */
class FrontDetail(private val id: String, private val projectType: Int) {
    suspend operator fun invoke() = HomeRepository.getProjectDetail(id, projectType)
}
