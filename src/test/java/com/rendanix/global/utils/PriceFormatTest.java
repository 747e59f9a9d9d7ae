/*
 * Pins the MoneyFormatter rules as plain JUnit tests, without Robolectric. Inputs are in cents and
 * are shown as yuan. formatWithSeparators groups thousands and drops trailing zeros, and
 * formatPrice keeps two decimals only when asked. formatDecimal cuts decimals unless rounding is
 * requested, and formatCompactCount switches to tens of thousands above 999.
 */
package com.rendanix.global.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Prices come from the server in cents; the cart, order and promotion screens show them with
 * these rules.
 */
public class PriceFormatTest {

    @Test
    public void centsShowAsYuanWithThousandsSeparatorsAndNoTrailingZero() {
        // 123456789 cents is 1234567.89 yuan. 1250 drops its trailing zero to 12.5, 1200 drops
        // both decimals to 12, and negative amounts keep their minus sign.
        assertEquals("1,234,567.89", MoneyFormatter.formatWithSeparators(123456789L));
        assertEquals("12.5", MoneyFormatter.formatWithSeparators(1250L));
        assertEquals("12.05", MoneyFormatter.formatWithSeparators(1205L));
        assertEquals("12", MoneyFormatter.formatWithSeparators(1200L));
        assertEquals("0.05", MoneyFormatter.formatWithSeparators(5L));
        assertEquals("-12.5", MoneyFormatter.formatWithSeparators(-1250L));
    }

    @Test
    public void zeroAndMissingPricesShowAsZero() {
        // Zero and null both give 0.00, keeping two decimals, unlike a nonzero round amount such
        // as 1200, which shows as 12.
        assertEquals("0.00", MoneyFormatter.formatWithSeparators(0L));
        assertEquals("0.00", MoneyFormatter.formatWithSeparators((Long) null));
    }

    @Test
    public void rmb2KeepsTwoDecimalsOtherwiseTheZerosAreDropped() {
        // The boolean chooses fixed two decimals. 1 cent shows as 0.01 either way, since it has no
        // trailing zero to drop.
        assertEquals("19.90", MoneyFormatter.formatPrice(1990, true));
        assertEquals("19.9", MoneyFormatter.formatPrice(1990, false));
        assertEquals("20.00", MoneyFormatter.formatPrice(2000, true));
        assertEquals("20", MoneyFormatter.formatPrice(2000, false));
        assertEquals("0.01", MoneyFormatter.formatPrice(1, false));
    }

    @Test
    public void decimalsAreCutNotRoundedUnlessAsked() {
        // 1.999 cut to two places is 1.99; with rounding requested it gives 2, with the zeros
        // dropped.
        assertEquals("1.99", MoneyFormatter.formatDecimal(1.999, false));
        assertEquals("2", MoneyFormatter.formatDecimal(1.999, true));
    }

    @Test
    public void countsOverNineHundredNinetyNineShowInTenThousands() {
        assertEquals("999", MoneyFormatter.formatCompactCount(999));
        // 12345 is 1.2345 ten-thousands, shown with one decimal as 1.2; 999 is the largest count
        // shown as it is.
        assertEquals("1.2", MoneyFormatter.formatCompactCount(12345));
    }
}
