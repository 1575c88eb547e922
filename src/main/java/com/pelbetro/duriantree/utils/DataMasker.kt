/*
 * Masks ID and phone numbers for display by turning each word character between the first three
 * and the last four into an asterisk.
 */
package com.pelbetro.duriantree.utils

object DataMasker {
    /**
     * 身份证号脱敏
     */
    fun maskIdNo(idNo: String?): String {
        return if (idNo == null) {
            ""
        } else if (idNo.length < 8) {
            // Values shorter than eight characters are returned unchanged; for example,
            // "13812345678" becomes "138****5678", with four middle characters replaced.
            idNo
        } else {
            // 保留前3位和后4位，其余替换为 *
            Regex("(?<=\\w{3})\\w(?=\\w{4})").replace(idNo, "*")
        }
    }

    /**
     * 手机号脱敏
     */
    fun maskMobile(mobile: String?): String {
        return if (mobile == null) {
            ""
        } else if (mobile.length < 8) {
            mobile
        } else {
            // 保留前3位和后4位，其余替换为 *
            Regex("(?<=\\w{3})\\w(?=\\w{4})").replace(mobile, "*")
        }
    }
}
