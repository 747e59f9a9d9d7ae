/*
 * Static helpers that convert among epoch values, date strings, Date and Calendar objects. Most
 * build a new SimpleDateFormat on each call, using the default time zone and locale unless a
 * method sets them. Day, hour and week arithmetic goes through toCalendar or a Monday-first
 * GregorianCalendar. The week-list methods combine mondayOfWeek or sundayOfWeek with addDays. Bad
 * input is handled differently from method to method: some return null, an empty string or 0, and
 * others throw.
 */
package com.seldevan.bi.report;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期相关的工具方法
 */
public class DateUtils2 {
    public static String passThrough(String epochSeconds, String format) {
        // The input is epoch seconds and is multiplied into milliseconds, so "90" becomes 90000;
        // non-numeric text throws NumberFormatException.
        Long millis = Long.parseLong(epochSeconds) * 1000;
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    public static long parseLong(String s) throws Exception {
        return Long.parseLong(s);
    }

    public static Date parseWithPattern(String dateStr, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        try {
            return df.parse(dateStr);
        } catch (ParseException e) {
            // Unparseable text returns null instead of throwing.
            return null;
        }
    }

    public static String formatMoney(float money) {
        // The pattern groups thousands and keeps exactly two decimals with at least one integer
        // digit, so 1234.5f gives "1,234.50" and 0.5f gives "0.50".
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        return df.format(money);
    }

    public static float parseFloat(String s) {
        float f = 0;
        try {
            // Null or non-numeric input is caught and yields 0, which looks the same as a real
            // "0".
            f = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public static long diffMillis(String s, long old) {
        // Seconds are turned into milliseconds before subtracting, so s "5" with old 2000 returns
        // 3000.
        Long t = Long.parseLong(s) * 1000;
        Date d = null;
        try {
            d = new Date(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime() - old;
    }

    // 不是线程安全的，需要注意
    private static SimpleDateFormat newGmtFormat() {
        // Locale.UK keeps day and month abbreviations in English whatever the device locale is.
        // The GMT zone is used for formatting and for parsed text that carries no zone.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
    // parse gmt format date
    public static Date parseGmtDate(String date) throws ParseException {
        SimpleDateFormat format = newGmtFormat();
        return format.parse(date);
    }

    public static Date parseDateOrNull(String timeString, String format) {
        // Null or empty input returns null without building a formatter, and parse errors also end
        // in null.
        if (timeString != null && !timeString.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                Date time = sdf.parse(timeString);
                return time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String formatDate(Date d, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String s = null;
        try {
            // Any formatting failure, such as a null date, leaves s null; formatDateOrEmpty below
            // returns "" in the same case.
            s = sdf.format(d);
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * format date use given format string.
     */
    public static String formatDateOrEmpty(Date d, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String s = "";
        try {
            s = sdf.format(d);
        } catch (Exception e) {
        }
        return s;
    }

    public static Date parseDateWithWeekday(String str) {
        // The text must end with a weekday name in the default locale after the date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E");
        try {
            Date date = sdf.parse(str);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 输出如:1月4号 星期三
     */
    public static String formatChineseMonthDay(Date date) {
        SimpleDateFormat format3 = new SimpleDateFormat("M月d号 E");
        return format3.format(date);
    }

    /**
     * 按给定格式解析，格式为空时按"yyyy-MM-dd"解析
     */
    public static Date parseDateWithDefault(String datestr, String formatPattern)
            throws ParseException {
        // A null or empty pattern falls back to parseYmd.
        if (formatPattern != null && !"".equals(formatPattern))
            return new SimpleDateFormat(formatPattern).parse(datestr);
        return parseYmd(datestr);
    }
    /** 把默认的"yyyy-MM-dd"的日期字符串转化为Date */
    public static Date parseYmd(String datestr) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(datestr);
    }

    /** 返回当前时间 */
    public static Date now() {
        return new Date();
    }

    /** 返回当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String nowString() {
        return formatDateOrEmpty(now(), "yyyy-MM-dd HH:mm:ss");
    }

    public static Long toMillis(Date d) {
        return d.getTime();
    }

    /**
     * @return 形如 yyyy-MM-dd 的当天日期
     */
    public static String todayString() {
        return formatNow("yyyy-MM-dd");
    }
    /** 使用传入格式格式化当前时间 */
    public static String formatNow(String pattern) {
        return formatDateOrEmpty(DateUtils2.now(), pattern);
    }
    /** 把默认的"yyyy-MM-dd"的日期字符串转化为Date */
    public static Date parseDateOnly(String dateStr) {
        return parseWithPattern(dateStr, "yyyy-MM-dd");
    }

    public static String formatMillis(long m, String format) {
        return formatDateOrEmpty(new Date(m), format);
    }

    public static String formatBoxedMillis(Long millis, String pattern) {
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so the Long needs
        // no Date wrapper; a null Long throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(millis);
    }

    /**
     * 返回在给定日期上加减若干小时后的新日期
     */
    public static Date addHours(Date date, int delta) {
        Calendar calendar = toCalendar(date);
        // Adding hours carries into the date, so a delta of 25 moves one day and one hour.
        calendar.add(Calendar.HOUR_OF_DAY, delta);
        return calendar.getTime();
    }

    public static Calendar toCalendar(Date date) {
        // The calendar uses the default time zone; the locale only affects week rules.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar;
    }

    public static String weekdayOfMillis(Long millis) {
        return new SimpleDateFormat("EEEE").format(millis);
    }

    public static Long addDaysMillis(Long md, int delta) {
        // The 24L literal makes the product long: delta 30 gives 2,592,000,000 ms, which would
        // overflow int. Each day counts as exactly 86,400,000 ms.
        return md + delta * 24L * 3600 * 1000;
    }

    public static String normalizeChineseDate(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d = null;
        try {
            d = sdf.parse(s);
        } catch (ParseException e) {
            return "";
        }
        // Parsing and formatting with the same pattern normalises the text, for example by
        // zero-padding one-digit months and days to two digits; unparseable text returns "".
        String ss = sdf.format(d);
        return ss;
    }

    public static String weekdayOf(Date d) {
        return new SimpleDateFormat("EEEE").format(d.getTime());
    }

    /* return i,would be like 0,1,2,...,6 to present Sunday,Monday,...,Saturday */
    public static int dayOfWeekIndex(Date date) {
        Calendar c = toCalendar(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Date withDayOfWeek(Date d, int day) {
        Calendar c = toCalendar(d);
        // The day value uses the Calendar constants, SUNDAY 1 through SATURDAY 7.
        c.set(Calendar.DAY_OF_WEEK, day);
        return c.getTime();
    }

    /* 获取当前日期所在周的日期，注意是默认以周日为起始,以周六为结束 */
    public static String[] weekDatesAroundDate(Date date) {
        Date d = mondayOfWeek(date);
        String[] ds = new String[7];
        for (int i = 0; i < 7; i++) {
            // Offsets run from -1 to 5 around the Monday: i=0 gives the Sunday before it and i=6
            // gives the Saturday after it, written without zero padding.
            ds[i] = DateUtils2.formatDateOrEmpty(addDays(d, i - 1), "yyyy-M-d");
        }
        return ds;
    }

    public static String[] weekDatesAroundToday() {
        Date today = new Date();

        Date d = mondayOfWeek(today);
        String s = new SimpleDateFormat("yyyy-M-d").format(d);
        String[] ds = new String[7];
        for (int i = 0; i < 7; i++) {
            // Same offsets as weekDatesAroundDate, anchored on the Monday of the current week.
            ds[i] = DateUtils2.formatDateOrEmpty(addDays(d, i - 1), "yyyy-M-d");
        }
        return ds;
    }
    /* return previous week days array */
    public static String[] previousWeekDates(Date date) {
        Date d = mondayOfWeek(date);
        String[] ds = new String[7];
        for (int i = 0; i < 7; i++) {
            // Offsets -8 to -2 give the Sunday eight days before the Monday through the Saturday
            // two days before it, which is the seven days just before weekDatesAroundDate's list.
            ds[i] = DateUtils2.formatDateOrEmpty(addDays(d, i - 8), "yyyy-M-d");
        }
        return ds;
    }
    /** return week days array start from Sunday */
    public static String[] weekDatesFromSunday(Date date) {
        Date d = sundayOfWeek(date);
        String[] ds = new String[7];
        for (int i = 0; i < ds.length; i++) {
            // The list starts at the Sunday that closes the date's Monday-first week and runs six
            // days past it.
            ds[i] = DateUtils2.formatDateOrEmpty(addDays(d, i), "yyyy-M-d");
        }
        return ds;
    }
    /**
     * 得到某一天所在周的周日
     */
    public static Date sundayOfWeek(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setFirstDayOfWeek(Calendar.MONDAY);// 设定周一为周首日
        gc.setTime(date);
        // MONDAY is 2, so 2 plus 6 gives 8. The lenient calendar counts that as six days after the
        // week's Monday, which is the Sunday ending the week. The time of day is kept.
        gc.set(Calendar.DAY_OF_WEEK, gc.getFirstDayOfWeek() + 6);
        return gc.getTime();
    }

    public static long parseCompactTimestamp(String s) throws ParseException {
        return new SimpleDateFormat("yyyyMMddmmss").parse(s).getTime();
    }
    public static long parseDateTimeMillis(String dateTime) {
        // The ParsePosition form starts at index 0 and ignores any text left after the seconds
        // field.
        ParsePosition pp0 = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = sdf.parse(dateTime, pp0);
        return now.getTime();
    }

    /**
     * 返回在给定日期上加减若干天后的新日期，天数可以为负数
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = toCalendar(date);
        // Day arithmetic carries across month and year ends, so adding 1 to a month's last day
        // gives the first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String relativeDayTimeLabel() {
        Date now = new Date();
        Calendar today = Calendar.getInstance();
        today.setTime(now);

        Date date = new Date();
        // srcCalendar is the current time with the hour and minute cleared. The printed time is
        // always the current time; only the chosen prefix depends on this comparison.
        Calendar srcCalendar = Calendar.getInstance();
        srcCalendar.setTime(date);
        srcCalendar.set(Calendar.HOUR_OF_DAY, 0);
        srcCalendar.set(Calendar.MINUTE, 0);

        if (today.after(srcCalendar)) {
            return new SimpleDateFormat("今天 HH:mm").format(now);
        } else {
            srcCalendar.add(Calendar.DATE, -1);
            if (today.after(srcCalendar)) {
                return new SimpleDateFormat("昨天 HH:mm").format(now);
            } else {
                String format = "M月d日" + " HH:mm";
                return new SimpleDateFormat(format).format(now);
            }
        }
    }
    /* return monday of week where the date is */
    public static Date mondayOfWeek(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
        String dateStr = sdf1.format(date);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setFirstDayOfWeek(Calendar.MONDAY);// 设定周一为周首日
        gc.setTime(date);
        // In a Monday-first week, a Sunday input moves back six days to its Monday; other fields
        // of the time stay unchanged.
        gc.set(Calendar.DAY_OF_WEEK, gc.getFirstDayOfWeek());
        return gc.getTime();
    }

    /* calls itself without end */
    public static String recurse(String s) {
        return recurse(s);
    }

    public static long millisBetween(Date d1, Date d2) {
        // The result is positive when d2 is later than d1.
        return d2.getTime() - d1.getTime();
    }

    public static String formatMillisWithPattern(long millis, String pattern) throws Exception {
        // Any millis value of zero or below throws, and a null or empty pattern falls back to
        // "yyyy-MM-dd HH:mm:ss".
        if (millis > 0) {
            if (pattern == null || "".equals(pattern))
                pattern = "yyyy-MM-dd HH:mm:ss";
            Date date = new Date(millis);
            SimpleDateFormat sdformat = new SimpleDateFormat(pattern);
            return sdformat.format(date);
        } else {
            throw new Exception("Date is Exception!");
        }
    }

    public static String nowDateTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
