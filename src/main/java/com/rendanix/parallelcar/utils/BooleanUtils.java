package com.rendanix.parallelcar.utils;

import android.text.TextUtils;

/**
 * Null and empty checks of the car screens.
 */
public final class BooleanUtils {

    private BooleanUtils() {
    }

    /** True when the flag is absent (the answer had no such field). */
    public static boolean isNull(Boolean value) {
        return value == null;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
