package com.alnonor.frame.extend

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

/**
 * 字体高度
 * @sample textView.fontHeight()
 */
fun TextView.fontHeight(): Float {
    val fm = paint.fontMetrics
    // ascent is negative, so ascent -28 and descent 7 give a height of 35.
    return fm.descent - fm.ascent
}

/**
 * 字符宽度
 * @sample textView.fontWidth()
 */
fun TextView.fontWidth(): Float {
    // Measures the trimmed text, so leading and trailing spaces add no width.
    return fontWidth(getContent())
}

/**
 * 计算字符宽度
 * @sample textView.fontWidth("charSequence")
 */
fun TextView.fontWidth(text: String): Float {
    return paint.measureText(text)
}

/**
 * 获取TextView去空格文本
 * @sample textView.getContent()
 */
fun TextView.getContent(): String {
    return text.toString().trim()
}

/**
 * textView是否为null或者空
 */
fun TextView.isNullOrEmpty(): Boolean {
    // getContent never returns null, so this is true only for empty or whitespace-only text.
    return getContent().isNullOrEmpty()
}

/**
 * 设置粗体
 * @sample textView.setBold()
 */
fun TextView.setBold(): TextView {
    // ORing keeps the other paint flags. The bold is drawn over the current typeface.
    paint.flags = paint.flags or Paint.FAKE_BOLD_TEXT_FLAG
    return this
}

/**
 * 粗体设置
 */
fun TextView.setBold(isBold: Boolean): TextView {
    // Unlike setBold(), this can also clear fake bold.
    paint.isFakeBoldText = isBold
    return this
}

/**
 * 设置加粗斜体
 * @sample textView.setBoldItalic()
 */
fun TextView.setBoldItalic(): TextView {
    setTypeface(typeface, Typeface.BOLD_ITALIC)
    return this
}

/**
 * 恢复正常
 * @sample textView.setNormal()
 */
fun TextView.setNormal(): TextView {
    // The current typeface's family in its normal style, so a bold or italic face is dropped.
    setTypeface(Typeface.create(typeface, Typeface.NORMAL))
    return this
}

/**
 * 设置下划线
 * @sample textView.setUnderLine()
 */
fun TextView.setUnderLine(): TextView {
    paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
    return this
}

/**
 * 设置删除线
 * @sample textView.setDeleteLine()
 */
fun TextView.setDeleteLine(): TextView {
    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    return this
}

/**
 * 设置字体
 * @sample 设置字体
 */
fun TextView.setFont(font: String): TextView {
    // The path is relative to assets. A missing file throws, and the typeface is loaded again on
    // every call.
    typeface = Typeface.createFromAsset(context.assets, font)
    return this
}

/**
 * 设置斜体
 */
fun TextView.setItalic(): TextView {
    setTypeface(typeface, Typeface.ITALIC)
    return this
}
