package com.pelbetro.duriantree.ui.assets.detail

/**
 * Ignores the value it receives and does nothing, for callers that need this type.
 */
object NoOpConsumer : i.a.x0.g_2<o.f.e_2> {
    override fun c(t: o.f.e_2?) {
    }
}
