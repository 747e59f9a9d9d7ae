/*
 * Formats countdown text and returns the getSeckillState value by forwarding to DateUtils2.
 */
package com.rendanix.tools.Utils;

/**
 * 倒计时格式化，规则同 {@link DateUtils2}
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String formatCountdown(long millis) {
        return DateUtils2.formatCountdown(millis);
    }

    /**
     * 两个时间点之间的时长，与参数先后无关
     */
    public static String formatDuration(long time1, long time2) {
        // formatDuration(1000, 5000) and formatDuration(5000, 1000) both format 4000 ms.
        return DateUtils2.formatCountdown(Math.abs(time1 - time2));
    }

    public static int getSeckillState(long startTime) {
        return DateUtils2.getSeckillState(startTime);
    }
}
