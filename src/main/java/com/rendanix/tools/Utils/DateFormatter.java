/*
 * Another entry point for date formatting. Each method passes its arguments unchanged to the
 * matching DateUtils2 method and returns that result, so patterns, clamping of negatives and time
 * zone all follow DateUtils2.
 */
package com.rendanix.tools.Utils;

import java.text.ParseException;
import java.util.Date;

/**
 * 日期格式化，规则同 {@link DateUtils2}
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long millis) {
        return DateUtils2.format(millis);
    }

    /**
     * Gives yyyy.MM.dd, not the date and time that format(long) gives; a null date throws
     * NullPointerException at getTime.
     */
    public static String format(Date date) {
        return DateUtils2.formatDate(date);
    }

    public static String format(String pattern, long millis) {
        return DateUtils2.format(pattern, millis);
    }

    public static String formatDate(long millis) {
        return DateUtils2.formatDate(millis);
    }

    public static String formatDateTime(long millis) {
        return DateUtils2.formatDateTime(millis);
    }

    public static String formatCountdown(long millis) {
        return DateUtils2.formatCountdown(millis);
    }

    public static String formatCountdown(long now, long target) {
        return DateUtils2.formatCountdown(now, target);
    }

    public static String formatDuration(long millis) {
        return DateUtils2.formatDuration(millis);
    }

    public static long getCountdown(long createTime, long timeout) {
        return DateUtils2.getCountdown(createTime, timeout);
    }

    public static String getDateAfterDays(int days) {
        return DateUtils2.getDateAfterDays(days);
    }

    /**
     * Reads only yyyy-MM-dd text and throws ParseException when the text does not match.
     */
    public static Long parse(String date) throws ParseException {
        return DateUtils2.parseDate(date);
    }
}
