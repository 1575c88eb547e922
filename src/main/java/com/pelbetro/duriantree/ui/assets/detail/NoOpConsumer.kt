/*
 * A shared Consumer that ignores the Subscription it is given.
 */
package com.pelbetro.duriantree.ui.assets.detail

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object NoOpConsumer : Consumer<Subscription> {
    override fun accept(t: Subscription) {
    }
}
