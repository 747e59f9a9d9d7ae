package com.rendanix.parallelcar.utils;

import java.text.DecimalFormat;

/**
 * Prices of the car screens as text, with thousands separators (1234567 gives "1,234,567").
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(long price) {
        return new DecimalFormat("#,##0").format(price);
    }
}
