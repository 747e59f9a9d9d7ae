/*
 * Returns one shared DecimalFormat, created on first use and reconfigured on every call with
 * truncating rounding and the given pattern, so references handed out earlier change too.
 */
package com.rendanix.tools.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @desc: 数字格式化
 */

public class NumberFormatUtils {

    private static DecimalFormat decimalFormat;

    public static DecimalFormat getDecimalFormat(String pattern) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
        }
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern(pattern);
        return decimalFormat;
    }
}
