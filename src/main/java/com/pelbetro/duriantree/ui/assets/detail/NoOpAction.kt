/*
 * A shared function that does nothing, for places that need a callback.
 */
package com.pelbetro.duriantree.ui.assets.detail

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
