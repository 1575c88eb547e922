package com.pelbetro.duriantree.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

/**
 * Shows a number that counts up from zero to the value given, over one second. Whole numbers are
 * shown as they are; decimals through the pattern (by default "#,##0.00").
 */
class RiseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var format = DecimalFormat("#,##0.00")
    private var animator: ValueAnimator? = null

    fun setPattern(pattern: String) {
        format = DecimalFormat(pattern)
    }

    fun riseTo(value: Float) = rise(value) { format.format(it) }

    fun riseTo(value: Int) = rise(value.toFloat()) { it.toInt().toString() }

    private fun rise(value: Float, show: (Float) -> String) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, value).apply {
            duration = 1000
            addUpdateListener { text = show(if (it.animatedFraction >= 1f) value else it.animatedValue as Float) }
            start()
        }
    }
}
