/*
 * Checks that getDecimalFormat cuts digits toward zero instead of rounding: 1.239 and -1.239 keep
 * 1.23, 0.5 is padded to two decimals, and 12.99 with "#" gives 12.
 */
package com.rendanix.tools.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberFormatUtilsTest {

    @Test
    public void amountsAreCutNotRounded() {
        assertEquals("1.23", NumberFormatUtils.getDecimalFormat("##0.00").format(1.239));
        assertEquals("-1.23", NumberFormatUtils.getDecimalFormat("##0.00").format(-1.239));
        assertEquals("0.50", NumberFormatUtils.getDecimalFormat("##0.00").format(0.5));
        assertEquals("12", NumberFormatUtils.getDecimalFormat("#").format(12.99));
    }
}
