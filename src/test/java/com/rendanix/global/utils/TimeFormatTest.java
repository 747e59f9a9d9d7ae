/*
 * Tests the home page time helpers: a seckill countdown view ticking toward the end of a round,
 * DateUtils countdown strings whose hour field keeps counting past 24, duration text in the
 * largest unit that divides evenly, a today/tomorrow check that returns 0, 1 or -1, and "time ago"
 * labels for posts. The tests share only the millisecond constants below, and each builds its
 * inputs from a fixed value or from the current clock.
 */
package com.rendanix.global.utils;

import android.widget.TextView;

import com.rendanix.global.manager.bean.homepage.HomePageRecommedBaseBean;
import com.rendanix.global.ui.widget.progressbar.SeckillOfHomeRecom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The seckill countdowns and the "today / tomorrow" labels of the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {

    /**
     * All three constants are in milliseconds, so DAY is 86,400,000 and sums such as DAY + HOUR +
     * 61 * SECOND stay exact in long arithmetic.
     */
    private static final long SECOND = 1000L;
    private static final long HOUR = 3600 * SECOND;
    private static final long DAY = 24 * HOUR;

    @Test
    public void homeSeckillCountsDownToTheEndOfTheCurrentRound() {
        SeckillOfHomeRecom countdown = new SeckillOfHomeRecom(RuntimeEnvironment.getApplication());
        HomePageRecommedBaseBean round = new HomePageRecommedBaseBean();
        round.systemDate = 1_000_000L;
        // The round ends 1 h 2 min 3 s after systemDate, which is 3,723,000 ms.
        round.currentEndTime = round.systemDate + HOUR + 2 * 60 * SECOND + 3 * SECOND;
        countdown.setCurrentCount(round, false);

        // Advancing the main looper by one second lets one tick run, so the expected text is one
        // second short of the 01:02:03 gap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The cast holds only because the countdown view is a TextView subclass.
        assertEquals("01:02:02", ((TextView) countdown).getText().toString());
    }

    @Test
    public void countdownHoursCarryWholeDays() {
        // 25 h 1 min 1 s reads as "25:01:01" because the hours are not wrapped into days.
        assertEquals("25:01:01", DateUtils.dateBetween(DAY + HOUR + 61 * SECOND));
        // The overload taking two longs, given 0 and 5 s, yields a 5-second countdown.
        assertEquals("00:00:05", DateUtils.dateBetween(0, 5 * SECOND));
        assertEquals("25:01:01", DateUtils.dateBetween(DAY + HOUR + 61 * SECOND, DateUtils.TimeType.TYPE_SYMBOL));
        // TYPE_DEFAULT swaps the colons for unit characters, and 65 s splits into 0 h, 1 min and 5
        // s.
        assertEquals("00时01分05秒", DateUtils.dateBetween(65 * SECOND, DateUtils.TimeType.TYPE_DEFAULT));
    }

    @Test
    public void durationsUseTheLargestUnitThatDividesThem() {
        // 2 h divides evenly by an hour, 120 s by a minute, while 90 s is not a whole minute and
        // so stays in seconds.
        assertEquals("2小时", DateUtils.transferLongToTimetext(2 * HOUR));
        assertEquals("2分钟", DateUtils.transferLongToTimetext(120 * SECOND));
        assertEquals("90秒", DateUtils.transferLongToTimetext(90 * SECOND));
    }

    @Test
    public void nextRoundIsTodayTomorrowOrLater() {
        long now = System.currentTimeMillis();
        assertEquals(0, DateUtils.judgeDateIsTodayOrTomorrow(now));
        // A day in the past still yields 0, the same as today, while the epoch itself on the last
        // line yields -1.
        assertEquals(0, DateUtils.judgeDateIsTodayOrTomorrow(now - DAY));
        assertEquals(1, DateUtils.judgeDateIsTodayOrTomorrow(now + DAY));
        assertEquals(-1, DateUtils.judgeDateIsTodayOrTomorrow(now + 3 * DAY));
        assertEquals(-1, DateUtils.judgeDateIsTodayOrTomorrow(0));
    }

    @Test
    public void postTimesReadAsTimeAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.fromToday(now + 60 * SECOND));
        assertEquals("5分钟前", DateUtils.fromToday(now - 5 * 60 * SECOND));
        // The extra 10 s keep the value past the exact 3-hour and 2-day marks; the expected labels
        // still name whole hours and days.
        assertEquals("3小时前", DateUtils.fromToday(now - 3 * HOUR - 10 * SECOND));
        assertEquals("2天前", DateUtils.fromToday(now - 2 * DAY - 10 * SECOND));
    }
}
