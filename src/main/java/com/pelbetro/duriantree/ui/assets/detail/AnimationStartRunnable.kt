/*
 * Wraps an AnimationDrawable so starting it can be posted as a Runnable.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.graphics.drawable.AnimationDrawable

class AnimationStartRunnable(private val drawable: AnimationDrawable) : Runnable {
    override fun run() {
        drawable.start();
    }
}
