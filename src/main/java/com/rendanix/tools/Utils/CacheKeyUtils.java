/*
 * Digests the UTF-8 bytes of the text into a key. A null text is hashed as the four-letter string
 * null, and buildKey returns the same result.
 */
package com.rendanix.tools.Utils;

import java.security.MessageDigest;

/**
 * 缓存键：字符串的MD5（32位小写十六进制）
 */
public final class CacheKeyUtils {

    private CacheKeyUtils() {
    }

    public static String getCacheKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so each of the 16 bytes prints as exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback key has another form: a decimal hashCode that may be negative.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    public static String buildKey(String text) {
        return getCacheKey(text);
    }
}
