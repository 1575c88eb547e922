/*
 * Adds AppCompatActivity extensions that forward each call to a Context function, mostly on the
 * activity's baseContext, so activity code needs no explicit context. The two layout overloads
 * forward on the activity itself, and the two cache accessors ignore the activity and return
 * getInstance() results.
 */
package com.alnonor.frame.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.cache.MemoryCache
import app.cache.PreferenceCache

fun AppCompatActivity.color(@ColorRes id: Int): Int {
    return baseContext.color(id)
}

fun AppCompatActivity.color(color: String): Int {
    return baseContext.color(color)
}

fun AppCompatActivity.dip2px(value: Float): Int {
    return baseContext.dip2px(value)
}

fun AppCompatActivity.drawable(@DrawableRes id: Int):Drawable? {
    return baseContext.drawable(id)
}

fun AppCompatActivity.getDisplayMetrics(): DisplayMetrics{
    return baseContext.getDisplayMetrics()
}

fun AppCompatActivity.getScreenDensity():Float{
    return baseContext.getScreenDensity()
}

fun AppCompatActivity.getScreenDensityDpi():Int{
    return baseContext.getScreenDensityDpi()
}

fun AppCompatActivity.getScreenHeight():Int{
    return baseContext.getScreenHeight()
}

fun AppCompatActivity.getScreenScaleDensity():Float{
    return baseContext.getScreenScaleDensity()
}

fun AppCompatActivity.getScreenWidth():Int{
    return baseContext.getScreenWidth()
}

/**
 * Without the cast, this call would resolve to this same extension and recurse until the stack
 * overflows. The cast also means the activity, not baseContext, is passed.
 */
fun AppCompatActivity.layout(@LayoutRes id: Int): View{
    return (this as Context).layout(id)
}

/**
 * The cast is needed here for the same reason; parent and attachToRoot are passed on unchanged.
 */
fun AppCompatActivity.layout(@LayoutRes id: Int, parent: ViewGroup?, attachToRoot:Boolean):View{
    return (this as Context).layout(id, parent, attachToRoot)
}

/**
 * The receiver is unused; the result depends only on MemoryCache.getInstance().
 */
fun AppCompatActivity.memoryCache(): MemoryCache{
    return MemoryCache.getInstance();
}

fun AppCompatActivity.px2dip(value: Float):Int{
    return baseContext.px2dip(value)
}

fun AppCompatActivity.px2sp(value: Float):Int{
    return baseContext.px2sp(value)
}

/**
 * The receiver is unused here as well; the result comes only from PreferenceCache.getInstance().
 */
fun AppCompatActivity.sharedPreference(): PreferenceCache{
    return PreferenceCache.getInstance();
}

/**
 * Callers that omit duration get Toast.LENGTH_LONG.
 */
fun AppCompatActivity.showToast(text: CharSequence, duration: Int = Toast.LENGTH_LONG){
    baseContext.showToast(text, duration)
}

fun AppCompatActivity.sp2px(value: Float):Int{
    return baseContext.sp2px(value)
}

/**
 * Calls the platform getString on baseContext directly, which throws Resources.NotFoundException
 * for an id with no string resource.
 */
fun AppCompatActivity.string(@StringRes id: Int): String {
    return baseContext.getString(id)
}
