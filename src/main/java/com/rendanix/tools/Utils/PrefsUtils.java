/*
 * Reads and writes preference values by forwarding to SpUtils. The getters call its numbered
 * variants getBoolean3, getLong2 and getString2, and getLong and getString leave the default value
 * to those methods.
 */
package com.rendanix.tools.Utils;

/**
 * 偏好设置读写，同 {@link SpUtils}
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SpUtils.getBoolean3(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SpUtils.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        SpUtils.putInt(key, value);
    }

    public static long getLong(String key) {
        return SpUtils.getLong2(key);
    }

    public static void putLong(String key, long value) {
        SpUtils.putLong(key, value);
    }

    public static String getString(String key) {
        return SpUtils.getString2(key);
    }
}
