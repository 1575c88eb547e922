/*
 * Arranges its TextView children in rows that wrap to the available width, measured and then laid
 * out by two loops that use the same wrap rule and so must change together. setItems builds the
 * children from strings, applying the text colour, background resource and dp padding held at that
 * moment. A width with no limit keeps every child on one row.
 */
package com.pelbetro.duriantree.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Lays text items out in rows, left to right, starting a new row when one is full. Spacing and
 * text padding are in dp; the background resource and text colour set on it go to the items.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Spacings and paddings are in dp and are turned into pixels on each pass, so a change only
     * takes effect at the next setItems, measure or layout.
     */
    var horizontalSpacing = 8
    private val verticalSpacing = 8
    var textPaddingH = 7
    var textPaddingV = 5
    /**
     * Zero means no background is set on the items.
     */
    private var itemBackground = 0
    private var textColor = Color.DKGRAY

    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /**
     * Overridden, so calling this on the layout leaves the layout's own background unchanged and
     * only stores the resource for items made by later setItems calls; items already shown keep
     * their old look.
     */
    override fun setBackgroundResource(resid: Int) {
        itemBackground = resid
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    /** Replaces the items; a tap on one gives its text to [onClick]. */
    fun setItems(items: List<String>, onClick: (String) -> Unit) {
        // Old items are dropped first, so repeated calls replace the items rather than adding to
        // them.
        removeAllViews()
        for (item in items) {
            addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER
                setSingleLine()
                setTextColor(textColor)
                if (itemBackground != 0) setBackgroundResource(itemBackground)
                setPadding(dp(textPaddingH), dp(textPaddingV), dp(textPaddingH), dp(textPaddingV))
                setOnClickListener { onClick(item) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Each child may be at most the content width, so a single long item is squeezed onto
            // its own row instead of running past the edge; its height is free.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth.coerceAtLeast(0), if (unbounded) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // The x > 0 test places the first item of a row even when it is wider than the row, so
            // no empty row is made. Example with 1 dp = 1 px, spacing 8 and maxWidth 100: widths
            // 40, 40, 30 give x 48 then 96, and 96 + 30 > 100 starts row two.
            if (x > 0 && !unbounded && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + dp(verticalSpacing)
                rowHeight = 0
            }
            x += child.measuredWidth + dp(horizontalSpacing)
            // The trailing spacing is taken off, so widest is the real content width: 88 in the
            // example, not 96.
            widest = maxOf(widest, x - dp(horizontalSpacing))
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The height is the top of the last row plus that row's tallest child.
        setMeasuredDimension(resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // This uses the width from the final bounds, not the measured limit, and has no
            // unbounded case.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + dp(verticalSpacing)
                rowHeight = 0
            }
            // Children are aligned to the top of their row; a shorter item does not get centred.
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + dp(horizontalSpacing)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
