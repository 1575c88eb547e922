/*
 * Context extensions for resources, display metrics, layout inflation, toasts and the two app-wide
 * caches; ActivityExt and FragmentUtils forward to them. Unit conversions multiply or divide by
 * this context's density or scaledDensity and add 0.5 before truncating, so positive results round
 * to the nearest integer.
 */
package com.alnonor.frame.extend

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cache.MemoryCache
import app.cache.PreferenceCache

/**
 * Context扩展类
 */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * parseColor throws IllegalArgumentException on an unrecognised colour string.
 */
fun Context.color(color: String):Int = Color.parseColor(color)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g. 10dp at
 * density 2.75 gives 27.5 + 0.5 = 28; negative input truncates toward zero instead.
 */
fun Context.dip2px(value: Float): Int = (value * getScreenDensity() + 0.5f).toInt()

/**
 * Context.getDrawable throws Resources.NotFoundException for an id it can't find.
 */
fun Context.drawable(@DrawableRes id: Int): Drawable? = this.getDrawable(id)

fun Context.getDisplayMetrics(): DisplayMetrics = resources.displayMetrics

fun Context.getScreenDensity(): Float = getDisplayMetrics().density

fun Context.getScreenDensityDpi(): Int = getDisplayMetrics().densityDpi

fun Context.getScreenHeight(): Int = getDisplayMetrics().heightPixels

fun Context.getScreenScaleDensity(): Float = getDisplayMetrics().scaledDensity

fun Context.getScreenWidth(): Int = getDisplayMetrics().widthPixels

fun Context.layout(@LayoutRes id: Int): View =
    layout(id, null, false)

fun Context.layout(
    @LayoutRes id: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(this).inflate(id, parent, attachToRoot)

fun Context.memoryCache(): MemoryCache = MemoryCache.getInstance()

/**
 * Dividing by density: 55 px at density 2.75 gives 20 + 0.5 = 20.5, truncated to 20 dp.
 */
fun Context.px2dip(value: Float): Int = (value / getScreenDensity() + 0.5f).toInt()

fun Context.px2sp(value: Float): Int = (value / getScreenScaleDensity() + 0.5f).toInt()

fun Context.sharedPreference(): PreferenceCache = PreferenceCache.getInstance()


/**
 * scaledDensity includes the user's font-size setting.
 */
fun Context.sp2px(value: Float): Int = (value * getScreenScaleDensity() + 0.5f).toInt()

fun Context.string(@StringRes id: Int): String = getString(id)

/**
 * A Context that isn't an activity of that type, such as the application context, fails with
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T : AppCompatActivity> Context.toActivity(): T = this as T
/**
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
fun Context.showToast(text: CharSequence,duration: Int = Toast.LENGTH_LONG)= Toast.makeText(this, text, duration).show()
