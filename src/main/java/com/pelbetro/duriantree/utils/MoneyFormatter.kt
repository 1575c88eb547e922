package com.pelbetro.duriantree.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Money amounts arrive as strings of yuan. format() splits one into a figure and its unit (元 below
 * ten thousand, 万元 below a hundred million, else 亿元); the result also reads as the full amount
 * with thousands separators, e.g. "12,345.00". A value that is no number is shown as it came, with
 * no unit.
 */
object MoneyFormatter {

    private val TEN_THOUSAND = BigDecimal(10000)
    private val HUNDRED_MILLION = BigDecimal(100000000)

    class Money(val amount: String, val unit: String, private val text: String) : CharSequence by text {
        val first get() = amount
        val second get() = unit
        fun number() = amount
        fun unit() = unit
        override fun toString() = text
    }

    private fun parse(money: String?): BigDecimal? =
        if (money.isNullOrBlank()) BigDecimal.ZERO else money.replace(",", "").trim().toBigDecimalOrNull()

    /** The whole amount, grouped, two decimals: "1234567.8" -> "1,234,567.80". */
    fun formatAmount(money: String?): String {
        val value = parse(money) ?: return money.toString()
        return DecimalFormat("#,##0.00").format(value.setScale(2, RoundingMode.HALF_UP))
    }

    fun formatMoney(money: String?) = formatAmount(money)

    fun formatter(money: String?) = formatAmount(money)

    fun formatterMoney(money: String?) = formatAmount(money)

    /** "12345" -> 1.23 万元; "99.5" -> 99.50 元. */
    fun format(money: String?): Money {
        val value = parse(money) ?: return Money(money.toString(), "", money.toString())
        val (scaled, unit) = when {
            value.abs() >= HUNDRED_MILLION -> value.divide(HUNDRED_MILLION) to "亿元"
            value.abs() >= TEN_THOUSAND -> value.divide(TEN_THOUSAND) to "万元"
            else -> value to "元"
        }
        return Money(scaled.setScale(2, RoundingMode.HALF_UP).toPlainString(), unit, formatAmount(money))
    }

    fun getValue(money: String?) = format(money)

    fun moneyString(money: String?) = format(money)

    /** -1, 0 or 1 as a is below, equal to or above b; an amount that is no number counts as zero. */
    fun compare(a: String?, b: String?): Int = (parse(a) ?: BigDecimal.ZERO).compareTo(parse(b) ?: BigDecimal.ZERO)
}
