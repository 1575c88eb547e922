package com.pelbetro.duriantree.ui.home.viewmodel

/**
 * Calling invoke always returns Unit and changes no state.
 */
class UpdateStateErrorCoroutine {
    // The error (code, message) is ignored.
    public suspend operator fun invoke(error: Pair<Int, String?>) {}
}
