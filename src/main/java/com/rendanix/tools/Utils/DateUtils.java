/*
 * A second set of pass-throughs to DateUtils2 under their own names; each call returns the
 * DateUtils2 result unchanged.
 */
package com.rendanix.tools.Utils;

/**
 * 日期格式化，规则同 {@link DateUtils2}
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String format(String pattern, long millis) {
        return DateUtils2.format(pattern, millis);
    }

    public static String formatDate(long millis) {
        return DateUtils2.formatDate(millis);
    }

    public static String formatCountdown(long millis) {
        return DateUtils2.formatCountdown(millis);
    }

    public static String formatCountdownFull(long millis) {
        return DateUtils2.formatCountdownFull(millis);
    }

    /**
     * Returns the weekday name in the device language, not a date.
     */
    public static String formatDateLabel(long millis) {
        return DateUtils2.getDayLabel(millis);
    }

    /**
     * Negative for past days, so yesterday gives -1.
     */
    public static int daysFromToday(long millis) {
        return DateUtils2.getDayDiff(millis);
    }
}
