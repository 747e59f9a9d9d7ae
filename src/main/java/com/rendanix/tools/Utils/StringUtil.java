/*
 * Forwards isEmpty to StringUtils, so a whitespace-only string is not empty.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link StringUtils}
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
