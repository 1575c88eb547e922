/*
 * Static helpers that convert strings to and from Base64 through UTF-8 bytes, and that turn an MD5
 * digest into a 32-character lowercase hex string.
 */
package app.net;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 编解码工具：Base64 编解码与 MD5 摘要
 */
public class CodecUtil {
    /**
     * 获得Base64编码
     */
    public static String encodeBase64(String value) {
        // Null or empty input yields null rather than an empty encoding.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String result = null;
        byte[] bytes = null;

        try {
            bytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        if (bytes != null) {
            // Base64.DEFAULT inserts line terminators, so the encoded text can contain newlines.
            result = new String(Base64.encode(bytes, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * 获得Base64解码
     */
    public static String decodeBase64(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String result = null;
        byte[] bytes = null;

        try {
            bytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        if (bytes != null) {
            // The decoded bytes are turned back into text with the platform default charset.
            result = new String(Base64.decode(bytes, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * 根据字符串获取MD5摘要
     */
    public static String md5(String src) {
        // Hashes the string's bytes in the platform default charset; a null src throws.
        return md5Hex(src.getBytes());
    }

    /**
     * 获取16进制形式的MD5摘要
     */
    public static String md5Hex(byte[] buffer) {

        char hex[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };

        String signStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);

            byte[] bytes = digest.digest();
            int index = 0;
            char[] str = new char[32];// 32个十六进制字符
            // Each of the 16 digest bytes gives two hex chars, high nibble first; for byte 0xA3
            // (-93), val >>> 4 promotes to int and shifts, and the 0xf mask keeps 0xA, giving 'a'
            // then '3'.
            for (int i = 0; i < 16; i++) {
                byte val = bytes[i];
                str[index++] = hex[val >>> 4 & 0xf];
                str[index++] = hex[val & 0xf];
            }
            signStr = new String(str);
        } catch (Exception e) {
        }

        // If MD5 is unavailable, an empty string comes back instead of an exception.
        return signStr;
    }
}
