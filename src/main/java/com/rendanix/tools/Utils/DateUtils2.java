/*
 * Formats instants, durations and countdowns, and compares calendar days, all in the device's
 * default time zone and locale. Pattern formats go through format(String, long), and the many
 * named variants pass through to it or to each other. Countdowns clamp negatives to zero and pad
 * with formatTwoDigits; day comparisons go through startOfDay and getDayDiff.
 */
package com.rendanix.tools.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与倒计时的格式化
 */
public final class DateUtils2 {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils2() {
    }

    /**
     * 时长的显示格式
     */
    public enum TimeFormat {
        /**
         * 分:秒，如 03:07
         */
        TYPE_MINUTE_SECOND
    }

    /**
     * 按pattern格式化毫秒时间，pattern为空时结果为空串
     */
    public static String format(String pattern, long millis) {
        // Builds a new formatter on each call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads without a guard.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String format(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * 时长（毫秒）格式化，如播放进度 187000 得到 03:07
     */
    public static String format(long duration, TimeFormat type) {
        // Negative durations show as 00:00. Minutes are not capped at 59, so 3723000 gives 62:03,
        // and leftover milliseconds are cut off rather than rounded.
        long seconds = Math.max(duration, 0) / SECOND;
        return formatTwoDigits(seconds / 60) + ":" + formatTwoDigits(seconds % 60);
    }

    /**
     * yyyy.MM.dd
     */
    public static String formatDate(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    public static String formatDate(Date date) {
        return formatDate(date.getTime());
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatDotDate(long millis) {
        return formatDate(millis);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long millis) {
        return format(millis);
    }

    public static String formatDateTime(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    /**
     * MM.dd
     */
    public static String formatDay(long millis) {
        return format("MM.dd", millis);
    }

    /**
     * 两位月份 MM
     */
    public static String formatMonth(long millis) {
        return format("MM", millis);
    }

    /**
     * MM-dd HH:mm
     */
    public static String formatTrackTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /**
     * 不足两位补0，如 5 得到 05
     */
    public static String formatTwoDigits(long value) {
        // Only 0 to 9 get a leading zero; -5 stays -5 and 123 stays 123.
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 剩余毫秒格式化为 时:分:秒，小时可超过24，负数按0处理，如 3723000 得到 01:02:03
     */
    public static String formatCountdown(long millis) {
        long left = Math.max(millis, 0);
        // Each part is truncated, so 59999 gives 00:00:59. Hours above 99 print with three digits,
        // so 360000000 gives 100:00:00.
        return formatTwoDigits(left / HOUR) + ":" + formatTwoDigits(left % HOUR / MINUTE) + ":"
                + formatTwoDigits(left % MINUTE / SECOND);
    }

    /**
     * 从now到target的倒计时
     */
    public static String formatCountdown(long now, long target) {
        return formatCountdown(target - now);
    }

    /**
     * 剩余毫秒格式化为 天:时:分:秒，如 90061000 得到 1:01:01:01
     */
    public static String formatCountdownFull(long millis) {
        long left = Math.max(millis, 0);
        // Days are not padded. The remainder below one day goes through formatCountdown, so hours
        // stay under 24 here.
        return left / DAY + ":" + formatCountdown(left % DAY);
    }

    public static String formatCountDown(long millis) {
        return formatCountdown(millis);
    }

    public static String formatDuration(long millis) {
        return formatCountdown(millis);
    }

    public static String formatTimeDifference(long now, long target) {
        return formatCountdown(now, target);
    }

    /**
     * 下单时间加超时时长，减去当前时间得到剩余毫秒
     */
    public static long getCountdown(long createTime, long timeout) {
        // Negative once the timeout has passed, which formatCountdown shows as 00:00:00. For
        // example, created at 1000 with timeout 5000 and now at 4000 gives 2000.
        return createTime + timeout - System.currentTimeMillis();
    }

    /**
     * days天后的日期，MM-dd
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so three days after 30 December gives
        // 01-02; negative days count backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format("MM-dd", calendar.getTimeInMillis());
    }

    /**
     * yyyy-MM-dd 解析为毫秒
     */
    public static Long parseDate(String date) throws ParseException {
        // The result is local midnight of that day; text that does not match throws
        // ParseException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
    }

    public static String getYear() {
        return format("yyyy", System.currentTimeMillis());
    }

    public static String getMonth() {
        return format("MM", System.currentTimeMillis());
    }

    public static String getDay() {
        return format("dd", System.currentTimeMillis());
    }

    /**
     * 与今天相差的自然日数，今天为0，明天为1，昨天为-1
     */
    public static int getDayDiff(long millis) {
        Calendar day = startOfDay(millis);
        Calendar today = startOfDay(System.currentTimeMillis());
        // Dividing by DAY as a double and rounding absorbs days of 23 or 25 hours across a
        // daylight-saving change, which integer division would miscount.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY);
    }

    private static Calendar startOfDay(long millis) {
        // Truncates to local midnight, so any two times on the same calendar day compare equal.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean isToday(long millis) {
        return getDayDiff(millis) == 0;
    }

    public static boolean isYesterday(long millis) {
        return getDayDiff(millis) == -1;
    }

    /**
     * 星期几
     */
    public static String getDayLabel(long millis) {
        // EEEE gives the full weekday name in the language of the default locale.
        return format("EEEE", millis);
    }

    /**
     * 秒杀场次开始时间已过返回-1，未开始返回1
     */
    public static int getSeckillState(long startTime) {
        // A start time equal to the current millisecond already counts as started and gives -1.
        return startTime > System.currentTimeMillis() ? 1 : -1;
    }
}
