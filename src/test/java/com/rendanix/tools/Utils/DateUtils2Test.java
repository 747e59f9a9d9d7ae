/*
 * Tests the DateUtils2 formatters and calendar-day checks with the JVM default time zone forced to
 * GMT+8, since the formatted dates depend on the default zone. setUp saves the previous zone and
 * tearDown restores it, so other tests in the same JVM keep their zone.
 */
package com.rendanix.tools.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtils2Test {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void datesFormatInTheDefaultZone() {
        // 2020-01-02 03:04:05 in GMT+8
        long millis = 1577905445000L;
        assertEquals("2020.01.02", DateUtils2.formatDate(millis));
        assertEquals("2020-01-02 03:04:05", DateUtils2.formatDateTime(millis));
        assertEquals("01.02", DateUtils2.formatDay(millis));
        assertEquals("2020/01/02", DateUtils2.format("yyyy/MM/dd", millis));
    }

    @Test
    public void countdownsPadEachPartAndStopAtZero() {
        // 3,723,000 ms is 1 h 2 min 3 s, and each part is padded to two digits.
        assertEquals("01:02:03", DateUtils2.formatCountdown(3723000L));
        // 26 h stays "26"; this form has no day field.
        assertEquals("26:00:00", DateUtils2.formatCountdown(26 * 3600 * 1000L));
        // A negative remainder is shown as zero rather than as a negative time.
        assertEquals("00:00:00", DateUtils2.formatCountdown(-5000L));
        // 90,061,000 ms is 1 d 1 h 1 min 1 s; the full form puts an unpadded day count in front.
        assertEquals("1:01:01:01", DateUtils2.formatCountdownFull(90061000L));
        // The two-argument form measures from 1 s to 601 s, which is 600 s, or 10 minutes.
        assertEquals("00:10:00", DateUtils2.formatCountdown(1000L, 601000L));
        // 187 s is 3 min 7 s, shown without an hour field.
        assertEquals("03:07", DateUtils2.format(187000L, DateUtils2.TimeFormat.TYPE_MINUTE_SECOND));
    }

    @Test
    public void dayDifferenceCountsCalendarDays() {
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        assertTrue(DateUtils2.isToday(now));
        assertTrue(DateUtils2.isYesterday(now - day));
        assertFalse(DateUtils2.isToday(now - day));
        // A moment two days ahead gives a difference of 2.
        assertEquals(2, DateUtils2.getDayDiff(now + 2 * day));
    }
}
