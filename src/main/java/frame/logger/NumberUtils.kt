/*
 * Offers number formatting, range clamping, half-up rounding and zero checks. formatFloat and
 * roundDouble use clamp to turn a negative precision into zero.
 */
package frame.logger

import java.math.BigDecimal

object NumberUtils {
  fun format(any: Any, pattern: String? = null): String {
    val df = java.text.DecimalFormat()
    if (pattern != null) {
      df.applyPattern(pattern)
    }
    return df.format(any)
  }

  /**
   * A null input is returned unchanged instead of being clamped.
   */
  fun <T : Comparable<T>> clamp(original: T?, low: T, high: T): T? {
    var original = original
    if (original == null) return original
    if (original < low) {
      original = low
    } else if (original > high) {
      original = high
    }

    return original
  }

  //保留多少位小数 99.023
  fun formatFloat(value: Float, num: Int): String {
    val intPrecision = clamp(num, 0, num)
    val template = "%.${intPrecision}f"
    return String.format(template, value)
  }

  // 四舍五入保留 num 位小数
  fun roundDouble(value: Double, num: Int): Double {
    val intPrecision = clamp(num, 0, num)!!
    // BigDecimal(double) keeps the exact binary value, so roundDouble(2.675, 2) gives 2.67 rather
    // than 2.68.
    return BigDecimal(value)
      .setScale(intPrecision, BigDecimal.ROUND_HALF_UP)
      .toDouble()
  }

  /**
   * Null counts as zero, and types other than Int, Long, Float and Double give false.
   */
  fun isZero(any: Any?): Boolean {
    if (any == null) {
      return true
    }
    return when (any) {
      is Int -> any == 0
      is Long -> any == 0L
      is Float -> any == 0f
      is Double -> any == 0.0
      else -> false
    }
  }
}
