/*
 * Formats dates and durations as strings, mostly with Chinese unit words. One group reads the
 * shared static calendar, which is filled once when the class is initialized; the methods shown
 * only read it, so getDate, getFullDate, getYear and similar methods all report that one instant,
 * not the moment of the call. Another group compares a given time with the clock at call time to
 * produce "ago", "remaining" or countdown text, sorting seconds into buckets where a month is 30
 * days and a year is 360 days. The dateBetween overloads split milliseconds into hours, minutes
 * and seconds, and formatDate pads them to two digits.
 */
package com.rendanix.global.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Title: 日期操作类
 */
public class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();
    /**
     * 日历
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * 当前时间
     *
     * @return
     */
    public static String getDate() {
        // Year, 1-based month and day are joined unpadded, so single-digit months and days appear
        // as one digit.
        return getYear() + "-" + getMonth() + "-" + getDay();
    }

    /**
     * 当前时间 可定制
     *
     * @param format
     * @return
     */
    public static String getDate(String format) {
        // A new SimpleDateFormat is built on each call, so callers share no formatter state; an
        // invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat simple = new SimpleDateFormat(format);
        return simple.format(calendar.getTime());
    }

    /**
     * 当前时间+分
     *
     * @return
     */
    public static String getDateAndMinute() {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simple.format(calendar.getTime());
    }
    public static String getDateFromUnixtime(long unixTime){
        // A local Calendar hides the shared field, so the result reflects the given milliseconds
        // in the default time zone rather than the static instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixTime);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simple.format(calendar.getTime());
    }

    /**
     * 格式时间
     *
     * @param millSec
     * @return
     */
    public static String transferLongToTimetext(Long millSec) {
        // Picks the largest unit that divides the value exactly: 7200000 gives "2小时", 5400000 is
        // not whole hours but gives "90分钟", and 1500 falls through to "1秒"; a null argument throws
        // on unboxing.
        return millSec / 1000 / 60 / 60 > 0 && (millSec % (1000 * 60 * 60)) == 0 ? (millSec / 1000 / 60 / 60 + "小时") : (millSec / 1000 / 60 > 0 && (millSec % (1000 * 60)) == 0 ? (millSec / 1000 / 60 + "分钟") : millSec / 1000 + "秒");
    }

    /**
     * 倒计时 <br>
     *
     * @param createTime 开始时间
     * @param endTime    结束时间
     * @return
     */
    public static long transferCountDown(Long createTime, Long endTime) {
        // Returns the milliseconds left: endTime is used as an allowed duration, minus the time
        // elapsed since createTime; for example, createTime 10 seconds ago and endTime 60000 gives
        // about 50000, and the result turns negative once the elapsed time exceeds endTime.
        return endTime - (new Date().getTime() - createTime);
    }

    /**
     * 全部时间
     *
     * @return
     */
    public static String getFullDate() {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simple.format(calendar.getTime());
    }

    /**
     * long转时间
     *
     * @param dateFormat
     * @param millSec
     * @return
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);


    }

    /**
     * Units are in seconds; ONE_MONTH is 30 days and ONE_YEAR is twelve of those, 360 days, so
     * month and year counts are approximate.
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 12 * ONE_MONTH;

    /**
     * 从今天最大化处理日期（***前） <br>
     *
     * @param date
     * @return std 字符串时间
     */
    public static String fromToday(Date date) {
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // Both times are cut to whole seconds before subtracting, so diff is the number of seconds
        // elapsed.
        long lt = date.getTime() / 1000;
        long ct = (new Date().getTime()) / 1000;

        long diff = ct - lt;

        // Each branch is the first bucket that diff fits; for example, 5400 seconds misses this
        // one and gives "1小时30分钟前" in the next.
        if (diff <= ONE_HOUR) {
            diff = diff / ONE_MINUTE;
            ftime = diff + "分钟前";
        } else if (diff <= ONE_DAY) {
            ftime = "" + (diff / ONE_HOUR) + "小时" + (diff % ONE_HOUR / ONE_MINUTE) + "分钟" + "前";
        } else if (diff <= 2 * ONE_DAY) {
            // For one to two days ago, the text shows the clock time of date itself, taken from
            // cal, not the elapsed remainder.
            ftime = "昨天" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
        } else if (diff <= 3 * ONE_DAY) {
            ftime = "前天" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
        } else if (diff <= ONE_MONTH) {
            diff = diff / ONE_DAY;
            // Whole elapsed days are followed by the original hour and minute; 5.5 days ago gives
            // 5 days plus the clock time of date.
            ftime = diff + "天" + "前" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
        } else if (diff <= ONE_YEAR) {
            long m = diff / ONE_MONTH;
            long d = diff % ONE_MONTH / ONE_DAY;
            ftime = m + "个月" + d + "天" + "前" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
        } else {
            long y = diff / ONE_YEAR;
            // Past 360 days, the text shows whole 360-day years plus the 1-based calendar month
            // and the day of date.
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DATE);
            ftime = y + "年前" + m + "月" + d + "日";
        }

        return ftime;
    }

    /**
     * 距离给定截至时间的时长 <br>
     *
     * @param date
     * @return std 时间字符串
     */
    public static String fromDeadline(Date date) {
        long lt = date.getTime() / 1000; // 截至时间
        long ct = (new Date().getTime()) / 1000; // 当前时间

        // diff counts the seconds until the deadline, the reverse of fromToday.
        long diff = lt - ct;
        if (diff <= ONE_HOUR) {
            diff = diff / ONE_MINUTE;
            return "只剩下" + diff + "分钟";
        } else if (diff <= ONE_DAY) {
            // For example, 9000 seconds gives 2 hours and 30 minutes.
            long h = diff / ONE_HOUR;
            long m = diff % ONE_HOUR / ONE_MINUTE;
            return "只剩下" + h + "小时" + m + "分钟";
        } else {
            // For example, 90061 seconds gives 1 day, 1 hour and 1 minute.
            long day = diff / ONE_DAY;
            long h = diff % ONE_DAY / ONE_HOUR;
            long m = diff % ONE_DAY % ONE_HOUR / ONE_MINUTE;
            return "只剩下" + day + "天" + h + "小时" + m + "分钟";
        }

    }

    /**
     * 转化为今天最大化时间格式（***后） <br>
     *
     * @param date
     * @return
     */
    public static String toToday(Date date) {
        String ftime = "";
        long lt = date.getTime() / 1000;
        long ct = (new Date().getTime()) / 1000;

        // Unlike fromToday(Date), every clock part below comes from the elapsed remainder, not
        // from the date's own time of day.
        long diff = ct - lt;

        if (diff <= ONE_HOUR) {
            diff = diff / ONE_MINUTE;
            ftime = diff + "分钟";
        } else if (diff <= ONE_DAY) {
            ftime = "" + (diff / ONE_HOUR) + "小时" + (diff % ONE_HOUR / ONE_MINUTE) + "分钟";
        } else if (diff <= 2 * ONE_DAY) {
            // Removing one day leaves the part beyond 24 hours, shown as hours and minutes; 97200
            // seconds (27 hours) gives "昨天3点0分".
            diff -= 1 * ONE_DAY;
            ftime = "昨天" + (diff / ONE_HOUR) + "点" + (diff % ONE_HOUR / ONE_MINUTE) + "分";
        } else if (diff <= 3 * ONE_DAY) {
            diff -= 2 * ONE_DAY;
            ftime = "前天" + (diff / ONE_HOUR) + "点" + (diff % ONE_HOUR / ONE_MINUTE) + "分";
        } else if (diff <= ONE_MONTH) {
            long d = diff / ONE_DAY;
            long h = diff % ONE_DAY / ONE_HOUR;
            long m = diff % ONE_DAY % ONE_HOUR / ONE_MINUTE;
            ftime = d + "天前" + h + "点" + m + "分";
        } else if (diff <= ONE_YEAR) {
            // For example, 2700000 seconds is 1 month, with 108000 left over, which gives 1 day, 6
            // hours and 0 minutes.
            long mo = diff / ONE_MONTH;
            long d = diff % ONE_MONTH / ONE_DAY;
            long h = diff % ONE_MONTH % ONE_DAY / ONE_HOUR;
            long m = diff % ONE_MONTH % ONE_DAY % ONE_HOUR / ONE_MINUTE;
            ftime = mo + "个月" + d + "天" + h + "点" + m + "分前";
        } else {
            long y = diff / ONE_YEAR;
            // Years, then the remaining 30-day months and days, all come from elapsed seconds, so
            // no calendar month or day is shown.
            long m = diff % ONE_YEAR / ONE_MONTH;
            long d = diff % ONE_YEAR % ONE_MONTH / ONE_DAY;

            ftime = y + "年前" + m + "月" + d + "天";
        }

        return ftime;
    }

    /**
     * 从今天最大化处理日期（***前） <br>
     *
     * @param time 时间戳（毫秒）
     * @return std 字符串时间
     */
    public static String fromToday(long time) {
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(time);
        long ct = (new Date().getTime()) / 1000;

        // The argument is divided by 1000, so time must be in milliseconds; both sides end up in
        // whole seconds.
        long diff = ct - time / 1000;

        // A future timestamp gives a negative diff and reads as just now; an equal time gives
        // "0分钟前".
        if (diff < 0) {
            ftime = "刚刚";
        } else if (diff <= ONE_HOUR) {
            diff = diff / ONE_MINUTE;
            ftime = diff + "分钟前";
        } else if (diff <= ONE_DAY) {
            diff = diff / ONE_HOUR;
            ftime = diff + "小时前";
        } else if (diff <= ONE_MONTH) {
            diff = diff / ONE_DAY;
            ftime = diff + "天" + "前";
        } else if (diff <= ONE_YEAR) {
            long m = diff / ONE_MONTH;
            long d = diff % ONE_MONTH / ONE_DAY;
            // Between 30 and 360 days only the whole month count appears; 65 days gives "2个月前".
            ftime = m + "个月前";
        } else {
            long y = diff / ONE_YEAR;
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DATE);
            ftime = y + "年前" + m + "月" + d + "日";
        }

        return ftime;
    }

    /**
     * 获取年
     *
     * @return
     */
    public static String getYear() {
        return calendar.get(Calendar.YEAR) + "";
    }

    /**
     * 获取月
     *
     * @return
     */
    public static String getMonth() {
        // Calendar.MONTH is 0-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        return month + "";
    }

    /**
     * 获取日
     *
     * @return
     */
    public static String getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }

    /**
     * 获取当前24小时
     *
     * @return
     */
    public static String get24Hour() {
        return calendar.get(Calendar.HOUR_OF_DAY) + "";
    }

    /**
     * 获取当前分钟
     *
     * @return
     */
    public static String getMinute() {
        return calendar.get(Calendar.MINUTE) + "";
    }

    /**
     * 获取当前秒
     *
     * @return
     */
    public static String getSecond() {
        return calendar.get(Calendar.SECOND) + "";
    }

    public static void main(String[] args) throws ParseException {
        String deadline = "2012-12-30 12:45:59";
        Date date = new Date();

        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A malformed sample string makes parse throw ParseException, which main declares.
        date = simple.parse(deadline);

        System.out.println(fromDeadline(date));

        String before = "2012-12-12 0:0:59";
        date = simple.parse(before);
        System.out.println(fromToday(date));
        System.out.println(getFullDate());
        System.out.println(getDate());
    }

    /**
     * 将指定的时间字符串转换成long类型，为null时返回<b>-1</b>，解析出错时返回<b>0</b>
     * @param str 时间字符串，格式：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long getStrToLong(String str){
        // f stays 0 when parsing fails, so callers get 0 for bad text and -1 only for null;
        // parsing uses the default time zone.
        long f = 0;
        if (str == null) {
            return -1;
        } else {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = dateFormat.parse(str);
                f = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * 两个时间之间相差多少小时多少分多少秒
     *
     * @param sj1 开始时间 毫秒
     * @param sj2 结束时间 毫秒
     * @return String 返回值为：（时:分:秒）
     */
    public static String dateBetween(long sj1, long sj2) {
        long day = 24 * 60 * 60 * 1000;
        long hour = 60 * 60 * 1000;
        long min = 60 * 1000;
        long s = 1000;
        long diff = sj2 - sj1;
        long day1 = diff / day;
        // Hours are not capped at 24, because whole days are folded into hour1; 90000000 ms (25
        // hours) gives "25:00:00".
        long hour1 = (diff % day / hour) + day1 * 24;
        // min1 adds the days as minutes and the return subtracts them again, so the printed
        // minutes are only the 0-59 remainder.
        long min1 = ((diff % day % hour) / min) + day1 * 24 * 60;
        long s1 = (diff % day % hour % min / s);
        return formatDate(hour1) + ":" + formatDate(min1 - day1 * 24 * 60) + ":" + formatDate(s1);
    }

    /**
     * 自定义
     *
     * @param tetweenTime 毫秒
     * @return
     */
    public static String dateBetween(long tetweenTime) {
        long DTIME = 24 * 60 * 60 * 1000;
        long HTIME = 60 * 60 * 1000;
        long MTIME = 60 * 1000;
        long STIME = 1000;
        long diff = tetweenTime;
        long day1 = diff / DTIME;
        // Same split as the two-argument form, applied to a duration that is already in
        // milliseconds.
        long hour1 = (diff % DTIME / HTIME) + day1 * 24;
        long min1 = ((diff % DTIME % HTIME) / MTIME) + day1 * 24 * 60;
        long s1 = (diff % DTIME % HTIME % MTIME / STIME);
        return formatDate(hour1) + ":" + formatDate(min1 - day1 * 24 * 60) + ":" + formatDate(s1);
    }

    /**
     * @param tetweenTime 时间 毫秒
     * @param type        TYPE_CHINESE = 中文 <br>
     *                    TYPE_SYMBOL = 符号 <br>
     *                    TYPE_DEFAULT = 默认中文-待修改<br>
     * @return
     */
    public static String dateBetween(long tetweenTime, TimeType type) {
        final long DTIME = 24 * 60 * 60 * 1000;
        final long HTIME = 60 * 60 * 1000;
        final long MTIME = 60 * 1000;
        final long STIME = 1000;

        long diff = tetweenTime;
        long day1 = diff / DTIME;
        long hour1 = (diff % DTIME / HTIME) + day1 * 24;
        long min1 = ((diff % DTIME % HTIME) / MTIME) + day1 * 24 * 60;
        long s1 = (diff % DTIME % HTIME % MTIME / STIME);

        // TYPE_CHINESE gives HTML font markup, TYPE_SYMBOL gives colon-separated text, and
        // TYPE_DEFAULT gives plain text with 时/分/秒; a null type matches none of them and returns
        // null.
        return type == TimeType.TYPE_CHINESE ? setHtmlText(formatDate(hour1), formatDate(min1 - day1 * 24 * 60), formatDate(s1))
                : (type == TimeType.TYPE_SYMBOL ? (formatDate(hour1) + ":" + formatDate(min1 - day1 * 24 * 60) + ":" + formatDate(s1))
                : (type == TimeType.TYPE_DEFAULT ? (String.format("%s时%s分%s秒", formatDate(hour1), formatDate(min1 - day1 * 24 * 60), formatDate(s1)))
                : null));

    }

    public static String setHtmlText(String hour, String minute, String sec) {
        //数字颜色
        String colorNumber = "#f02387";
        //汉字颜色
        String colorWords = "#858585";
        // Every number and every unit word gets its own font tag, numbers in one color and units
        // in another, so the result is HTML markup, not plain text.
        String text = String.format("<font color='%s'>%s</font><font color='%s'>时</font>"
                        + "<font color='%s'>%s</font><font color='%s'>分</font>"
                        + "<font color='%s'>%s</font><font color='%s'>秒</font>", colorNumber,
                hour, colorWords, colorNumber, minute, colorWords, colorNumber, sec,
                colorWords);
        return text;
    }

    /**
     * 当时间不大于9的时候，则拼接0
     *
     * @param target
     * @return
     */
    private static String formatDate(long target) {
        StringBuffer result = new StringBuffer();
        // Values up to 9 get one leading zero, so 5 becomes "05" while 12 and 125 are left as they
        // are.
        if (target <= 9)
            result.append("0");
        result.append(target);
        return result.toString();
    }

    /**
     * 判断传进的时间戳是今天（或更早）还是明天
     *
     * @return 0：今天或更早；1：明天；-1：更晚或时间戳无效
     */
    public static int judgeDateIsTodayOrTomorrow(long imdate) {
        int ret = -1;
        if (imdate > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date im = null;
            try {
                // The timestamp is formatted to the minute and parsed back, which drops its
                // seconds and milliseconds before the comparison.
                im = sdf.parse(getDateFromUnixtime(imdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cl = Calendar.getInstance();

            // t1 is 23:59:59 today; its millisecond field keeps the current value, because only
            // the listed fields are set.
            Calendar t1 = Calendar.getInstance();
            t1.set(Calendar.YEAR, cl.get(Calendar.YEAR));
            t1.set(Calendar.MONTH, cl.get(Calendar.MONTH));
            t1.set(Calendar.DAY_OF_MONTH, cl.get(Calendar.DAY_OF_MONTH));
            t1.set(Calendar.HOUR_OF_DAY, 23);
            t1.set(Calendar.MINUTE, 59);
            t1.set(Calendar.SECOND, 59);

            Calendar t2 = Calendar.getInstance();
            t2.set(Calendar.YEAR, cl.get(Calendar.YEAR));
            t2.set(Calendar.MONTH, cl.get(Calendar.MONTH));
            // Adding 2 to the day relies on Calendar rolling over month ends, so t2 is midnight at
            // the start of the day after tomorrow.
            t2.set(Calendar.DAY_OF_MONTH, cl.get(Calendar.DAY_OF_MONTH) + 2);
            t2.set(Calendar.HOUR_OF_DAY, 0);
            t2.set(Calendar.MINUTE, 0);
            t2.set(Calendar.SECOND, 0);


            cl.setTime(im);
            // Times before t1 count as today or earlier, times between t1 and t2 count as
            // tomorrow, and times at or after t2 keep -1.
            if (cl.before(t1)) {
                ret = 0;
            } else if (cl.before(t2) && cl.after(t1)) {
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Selects the output form of dateBetween(long, TimeType).
     */
    public enum TimeType {
        TYPE_CHINESE, TYPE_SYMBOL, TYPE_DEFAULT,
    }
}
