/*
 * Calls HomeRepository.getProjects with the fixed arguments 10 and 1, so callers supply nothing.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.ui.home.api.HomeRepository

internal class ThinkTankServiceListFetch {
    suspend operator fun invoke() =
        HomeRepository.getProjects(10, 1)
}
