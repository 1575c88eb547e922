package com.pelbetro.duriantree.utils

import java.math.RoundingMode

/**
 * Writes an amount of yuan in Chinese capital numerals, as on a cheque: "12,345.60" ->
 * "壹万贰仟叁佰肆拾伍元陆角". Gives "" for a value that is no number or not below 一万亿 yuan.
 */
object ChineseAmountUtils {

    private const val DIGITS = "零壹贰叁肆伍陆柒捌玖"
    private val UNITS = arrayOf("", "拾", "佰", "仟")
    private val SECTIONS = arrayOf("", "万", "亿")

    fun toChineseAmount(amount: CharSequence?): String {
        val value = amount?.toString()?.replace(",", "")?.trim()?.toBigDecimalOrNull() ?: return ""
        val fen = value.abs().setScale(2, RoundingMode.HALF_UP).movePointRight(2).toLong()
        if (fen >= 100_000_000_000_000L) return ""
        val yuan = fen / 100
        val jiao = (fen / 10 % 10).toInt()
        val cents = (fen % 10).toInt()
        val sb = StringBuilder(if (value.signum() < 0) "负" else "")
        if (yuan > 0) sb.append(integerPart(yuan.toString())).append("元")
        if (jiao == 0 && cents == 0) return sb.append(if (yuan > 0) "整" else "零元整").toString()
        if (jiao > 0) sb.append(DIGITS[jiao]).append("角") else if (yuan > 0) sb.append("零")
        if (cents > 0) sb.append(DIGITS[cents]).append("分")
        return sb.toString()
    }

    /** Digit by digit from the top; a run of zeros reads as one 零, a group of four zeros drops its 万. */
    private fun integerPart(digits: String): String {
        val sb = StringBuilder()
        var zeroPending = false
        var groupHasDigit = false
        for (i in digits.indices) {
            val pos = digits.length - 1 - i
            val digit = digits[i] - '0'
            if (digit == 0) {
                zeroPending = true
            } else {
                if (zeroPending) sb.append('零')
                zeroPending = false
                sb.append(DIGITS[digit]).append(UNITS[pos % 4])
                groupHasDigit = true
            }
            if (pos % 4 == 0 && pos > 0) {
                if (groupHasDigit) sb.append(SECTIONS[pos / 4])
                groupHasDigit = false
            }
        }
        return sb.toString()
    }
}
