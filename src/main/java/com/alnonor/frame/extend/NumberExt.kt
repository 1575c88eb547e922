/*
 * Adds nullable clamping and zero checks for Int, Long, Float and Double, each handed to
 * NumberUtils. It also adds conversions between dp, sp and pixels. These read
 * Resources.getSystem(), so they need no Context but use the system's default display metrics
 * rather than any per-app configuration. Each conversion rounds by adding 0.5 and truncating
 * toward zero.
 */
package com.alnonor.frame.extend

import android.content.res.Resources
import frame.logger.NumberUtils

/**
 * Int
 */
fun Int?.coerceInInt(low: Int, high: Int): Int? {
    // How null and reversed bounds are handled is decided by NumberUtils.clamp.
    return NumberUtils.clamp(this, low, high)
}

fun Int?.isNullOrZero() : Boolean {
    return NumberUtils.isZero(this)
}


/**
 * Long
 */
fun Long?.coerceInLong(low: Long, high: Long): Long? {
    return NumberUtils.clamp(this, low, high)
}

fun Long?.isNullOrZero() : Boolean {
    return NumberUtils.isZero(this)
    
}


/**
 * Float
 */
fun Float?.coerceInFloat(low: Float, high: Float): Float? {
    return NumberUtils.clamp(this, low, high)
}

fun Float?.isNullOrZero() : Boolean {
    return NumberUtils.isZero(this)
}


/**
 * Double
 */
fun Double?.coerceInDouble(low: Double, high: Double): Double? {
    return NumberUtils.clamp(this, low, high)
}

fun Double?.isNullOrZero() : Boolean {
    return NumberUtils.isZero(this)
}



/**
 * dp to px
 */
fun Int.dip2pxInt(): Int {
    // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. Negative inputs
    // truncate toward zero, so -10 gives -27.
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun Long.dip2pxLong() : Int {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun Float.dip2pxFloat() : Int {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun Double.dip2pxDouble() : Int {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}


/**
 * px 2 sp
 */
fun Int.px2spInt(): Int {
    // Divides by scaledDensity, which includes the user's font scale. For example, 30 px at
    // scaledDensity 3.0 gives 10.5, truncated to 10.
    return (this / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}

fun Long.px2spLong() : Int {
    return (this / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}

fun Float.px2spFloat() : Int {
    return (this / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}

fun Double.px2spDouble() : Int {
    return (this / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}
