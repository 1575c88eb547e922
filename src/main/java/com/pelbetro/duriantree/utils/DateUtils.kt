/*
 * Formats a Date as a minute-precision timestamp, with a new formatter built on every call.
 */
package com.pelbetro.duriantree.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** A message time: "2024-05-01 09:30". */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)
}
