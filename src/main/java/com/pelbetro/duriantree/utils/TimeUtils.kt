package com.pelbetro.duriantree.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times arrive as epoch milliseconds; dates are read and written in the device's time zone.
 */
object TimeUtils {

    fun formatTime(time: Long, pattern: String = "yyyy-MM-dd"): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    fun formatDate(time: Long): String = formatTime(time, "yyyy-MM-dd")

    /** Rewrites a date string from one pattern to another; text that does not parse is returned as it came. */
    fun convertDateFormat(date: String?, from: String, to: String): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            SimpleDateFormat(to, Locale.CHINA).format(SimpleDateFormat(from, Locale.CHINA).parse(date)!!)
        } catch (e: ParseException) {
            date
        }
    }

    /** True when the time lies before today's midnight. */
    fun isBeforeToday(time: Long): Boolean = time < startOfDay(0).timeInMillis

    /** Today moved by [days] as yyyy-MM-dd: 0 is today, -1 yesterday. */
    fun formatDayOffset(days: Int): String = formatTime(startOfDay(days).timeInMillis)

    /** Time left until [deadline] as "2天3小时15分"; a deadline passed gives "0分". */
    fun formatRemaining(deadline: Long): String {
        val minutes = ((deadline - System.currentTimeMillis()).coerceAtLeast(0)) / 60_000
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        return (if (days > 0) "${days}天" else "") + (if (days > 0 || hours > 0) "${hours}小时" else "") + "${minutes % 60}分"
    }

    private fun startOfDay(days: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
