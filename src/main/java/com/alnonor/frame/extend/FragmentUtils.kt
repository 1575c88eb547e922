/*
 * Adds dimension, color, string, drawable, layout, cache and toast helpers to Fragment. Most of
 * them forward to the matching Context extension through the fragment's context. Every forwarding
 * helper dereferences context with !!, so it must only be called while the fragment is attached,
 * or it throws NullPointerException. The string helper uses Fragment.getString instead, and the
 * two cache helpers do not use the fragment at all.
 */
package com.alnonor.frame.extend

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.cache.MemoryCache
import app.cache.PreferenceCache

/**
 * Dimension
 */
fun Fragment.dip2px(value : Float) : Int {
    // Throws NullPointerException when the fragment has no context, for example before attachment
    // or after detachment.
    return context!!.dip2px(value)
}

fun Fragment.getDisplayMetrics() : DisplayMetrics {
    return context!!.getDisplayMetrics()
}

fun Fragment.getScreenDensity() : Float {
    return context!!.getScreenDensity()
}

fun Fragment.getScreenDensityDpi() : Int {
    return context!!.getScreenDensityDpi()
}

fun Fragment.getScreenHeight() : Int {
    return context!!.getScreenHeight()
}

fun Fragment.getScreenScaleDensity() : Float {
    return context!!.getScreenScaleDensity()
}

fun Fragment.getScreenWidth() : Int {
    return context!!.getScreenWidth()
}

fun Fragment.px2dip(value : Float) : Int {
    return context!!.px2dip(value)
}

fun Fragment.px2sp(value : Float) : Int {
    return context!!.px2sp(value)
}

fun Fragment.sp2px(value : Float) : Int {
    return context!!.sp2px(value)
}

/**
 * Color
 */
fun Fragment.color(@ColorRes id : Int) : Int {
    return context!!.color(id)
}

fun Fragment.color(color : String) : Int {
    return context!!.color(color)
}

/**
 * String
 */
fun Fragment.string(@StringRes id : Int) : String {
    // Uses the fragment's own getString, which also requires the fragment to be attached to a
    // host.
    return getString(id)
}

/**
 * Drawable
 */
fun Fragment.drawable(@DrawableRes id: Int) : Drawable? {
    return context!!.drawable(id)
}


/**
 * Layout
 */
fun Fragment.layout(@LayoutRes id : Int) : View {
    return context!!.layout(id)
}

fun Fragment.layout(@LayoutRes id : Int, parent : ViewGroup?, attachToRoot : Boolean) : View {
    return context!!.layout(id, parent, attachToRoot)
}


/**
 * Resource
 */
fun Fragment.memoryCache() : MemoryCache {
    // Ignores the fragment and returns whatever MemoryCache.getInstance yields, so callers share
    // that instance.
    return MemoryCache.getInstance()
}

fun Fragment.sharedPreference() : PreferenceCache {
    return PreferenceCache.getInstance()
}


/**
 * Toast
 */
fun Fragment.showToast(text : CharSequence, duration : Int = Toast.LENGTH_LONG) {
    // Duration defaults to Toast.LENGTH_LONG; pass Toast.LENGTH_SHORT for the shorter display.
    context!!.showToast(text, duration)
}
