/*
 * Returns the DecimalFormat from NumberFormatUtils for the pattern unchanged; the class only
 * forwards and cannot be instantiated.
 */
package com.rendanix.tools.Utils;

import java.text.DecimalFormat;

/**
 * 同 {@link NumberFormatUtils#getDecimalFormat(String)}
 */
public final class DecimalFormatUtils {

    private DecimalFormatUtils() {
    }

    public static DecimalFormat getDecimalFormat(String pattern) {
        return NumberFormatUtils.getDecimalFormat(pattern);
    }
}
