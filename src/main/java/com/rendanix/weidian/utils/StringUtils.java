/*
 * Collects static helpers for text checks, number and price formatting, clipboard access, text
 * spans, color blending, a few view tweaks and some time-based checks. The static lastClickTime is
 * read and written by both isDoubleClick and isRepeatTap, so calling one changes the next result
 * of the other. decimalFormat is cached by formatNumber on first use. None of this static state is
 * guarded by locks.
 */
package com.rendanix.weidian.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Time in milliseconds of the last recorded tap, shared by isDoubleClick and isRepeatTap. It
     * starts at 0, so the first tap is never treated as a repeat.
     */
    static long lastClickTime;
    /**
     * Built from the pattern passed to the first formatNumber call and reused afterward.
     */
    static DecimalFormat decimalFormat;

    public static boolean isEmpty(String text) {
        return text == null || text.equals("");
    }

    /**
     * Treats null, the empty string, and any object whose equals accepts "" as empty. Non-string
     * objects such as arrays count as empty only when null.
     */
    public static boolean isEmptyObject(Object obj) {
        return obj == null || obj == "" || obj.equals("");
    }

    /**
     * Trims the text, then requires one or more characters, all of them ASCII letters, digits or
     * CJK ideographs in U+4E00 to U+9FA5. Inner spaces or punctuation fail the match.
     */
    public static boolean isAlphanumericChinese(String text) {
        if (text != null) {
            String trimtext = text.trim();
            Pattern p = Pattern.compile("[0-9a-zA-Z\u4e00-\u9fa5]+", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(trimtext);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * Checks only that the length is 11. The characters themselves are not inspected.
     */
    public static boolean isPhoneNumber(String inputStr) {
        if (isEmptyObject(inputStr)) {
            return false;
        }

        return inputStr.length() == 11;
    }

    /**
     * Throws StringIndexOutOfBoundsException on an empty string and NullPointerException on null.
     */
    public static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

    /**
     * 格式化数字,decimal:"###,###,##0.00"
     */
    public static String formatNumber(double value, String decimal) {
        // The pattern is read only on the first call. Later calls reuse the cached format and
        // ignore the decimal argument.
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(decimal);
        }

        return decimalFormat.format(value);
    }

    /**
     * Creates a fresh DecimalFormat on each call, with comma grouping and exactly two decimals in
     * the default locale's symbols. Example: 1234.5 gives 1,234.50 and 0.3 gives 0.30.
     */
    public static String formatPrice(float value) {
        String decimal = "###,###,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(decimal);
        return decimalFormat.format(value);
    }

    /**
     * Same pattern as formatPrice, for a boxed Double. Formatting null throws
     * IllegalArgumentException.
     */
    public static String formatPriceBoxed(Double value) {
        String decimal = "###,###,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(decimal);
        return decimalFormat.format(value);
    }

    /**
     * 是否包含URL
     */
    public static boolean containsUrl(String text) {
        // Plain case-sensitive substring checks anywhere in the text, so "com" or "cn" inside a
        // longer word also counts. Null text throws NullPointerException.
        if (text.indexOf("http") > -1) {
            return true;
        }
        if (text.indexOf("www") > -1) {
            return true;
        }
        if (text.indexOf("com") > -1) {
            return true;
        }
        if (text.indexOf("cn") > -1) {
            return true;
        }

        return false;
    }

    /**
     * 提取URL地址里的变量参数值
     */
    public static ArrayList<String> parseQueryValues(String URL) {
        // Takes the text between the first '?' and any later '?', splits it on '&', and returns
        // only the values, in order. Example: "a?x=1&y=2" gives [1, 2]. With no '?', the exception
        // is logged and null is returned. A pair without '=' returns the values gathered before
        // it.
        if (StringUtils.isEmptyObject(URL)) {
            return null;
        }

        ArrayList<String> values = null;
        try {
            String[] items = URL.split("\\?");
            if (StringUtils.isEmptyObject(items)) {
                return null;
            }

            items = items[1].split("&");
            if (StringUtils.isEmptyObject(items)) {
                return null;
            }

            values = new ArrayList<String>();
            for (int i = 0; i < items.length; ++i) {
                String[] pair = items[i].split("=");
                values.add(pair[1]);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return values;
    }

    /**
     * 复制文本到剪切板
     */
    public static void copy(String text, Context context) {
        // Trims before copying, so surrounding whitespace never reaches the clipboard. Uses the
        // text-only android.content.ClipboardManager API.
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text.trim());
    }

    /**
     * 获取剪切板文本
     */
    public static String getClipboardText(Context context) {
        // getText returns null when the clipboard holds no text, and the chained toString then
        // throws NullPointerException.
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText().toString().trim();
    }

    /**
     * 每隔 number 个换行
     */
    public static String insertNewlineEvery(String text, int number) {
        // Appends a newline after every multiple of number except the first. Example: "abcdefghi"
        // with 3 gives "abcdef\nghi\n". With 1, breaks follow every character from the second
        // onward. A number of 0 throws ArithmeticException.
        char[] arr = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= arr.length; i++) {
            sb.append(arr[i - 1]);
            if (i % number == 0 && i > 1 && i != number) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * 启动倒计时任务
     */
    public static void startCountdown(final Handler handler, final int what, final long nowTime, final long createTime,
                                      final long expireTime) {
        // Starts a new thread on each call, which sends one message per second with the given what
        // code. Each message carries the value of DateUtils2.formatTimeDifference between the
        // fixed nowTime and a target stepped down by 1000 ms. If createTime is still ahead of
        // nowTime, it counts toward that; otherwise toward expireTime. Example: nowTime 0 and
        // createTime 3000 send results for 2000, 1000 and 0, then stop. An interrupt is only
        // printed, and the loop continues.
        new Thread() {

            @Override
            public void run() {
                long temCreateTime = createTime;
                long temExpireTime = expireTime;
                if (temCreateTime > nowTime) {
                    while (temCreateTime > nowTime) {
                        temCreateTime -= 1000L;
                        Message msg = handler.obtainMessage();
                        msg.obj = DateUtils2.formatTimeDifference(nowTime, temCreateTime);
                        msg.what = what;
                        handler.sendMessage(msg);
                        try {
                            sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    while (temExpireTime > nowTime) {
                        temExpireTime -= 1000L;
                        Message msg = handler.obtainMessage();
                        msg.obj = DateUtils2.formatTimeDifference(nowTime, temExpireTime);
                        msg.what = what;
                        handler.sendMessage(msg);
                        try {
                            sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Returns true within 350 ms of the last recorded tap and does not record that tap. Example:
     * taps at 0, 200 and 400 ms give false, true, false, because the tap at 400 is measured from
     * 0. A negative interval, such as after the clock moves back, counts as a new tap.
     */
    public static boolean isDoubleClick() {

        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - lastClickTime;
        if (interval >= 0 && interval <= 350) {
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }

    /**
     * 缩短省略中间字符
     */
    public static String abbreviateMiddle(String str) {
        // Keeps the first three and last four characters. Example: "abcdefghij" becomes
        // "abc...ghij". Null and strings of up to six characters are returned unchanged.
        try {
            if (str != null && str.length() > 6) {
                String begin = str.substring(0, 3);
                String end = str.substring(str.length() - 4, str.length());
                return begin + "..." + end;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static boolean isTextOverflow(TextView txt) {

        // Measures the full text as a single line against the content width. Before layout,
        // getWidth is 0, so any text with measurable width reports overflow.
        int availableTextViewWidth = txt.getWidth() - txt.getPaddingLeft() - txt.getPaddingRight();

        Paint paint = txt.getPaint();
        float desiredTextWidth = paint.measureText(txt.getText().toString());

        return desiredTextWidth > availableTextViewWidth; // 判断文本是否超出控件
    }

    /**
     * 判断是否处于双大促期间
     */
    public static boolean isInPromotionPeriod() {
        // Compares the current time with a fixed window parsed from constant strings in the
        // default time zone. Both ends are exclusive.
        long curr = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null;
        Date end = null;
        try {
            start = formatter.parse("2016-11-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            end = formatter.parse("2016-11-13 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long start2 = start.getTime();
        long end2 = end.getTime();
        if (curr > start2 && curr < end2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check for a window supplied by the caller in yyyy-MM-dd HH:mm:ss form. An unparsable
     * string leaves its Date null, and getTime then throws NullPointerException.
     */
    public static boolean isBetweenDates(String sDateStr, String eDateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null;
        Date end = null;
        try {
            start = formatter.parse(sDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            end = formatter.parse(eDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis();
        long start2 = start.getTime();
        long end2 = end.getTime();
        if (now > start2 && now < end2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param content
     * @param sp      分割字符串
     */
    public static SpannableString applyRelativeSizeSpans(String content, String sp, int normal, int small) {
        // Splits content with sp as a regular expression. The part before the first match is
        // scaled to 0.7 of the base size, the rest to 1.0. Example: "12.50" with "\\." gives "12",
        // so the spans cover indices 0 to 1 and 2 to 4, with end indices exclusive.
        SpannableString spannableString = new SpannableString(content);
        String[] strings = content.split(sp);

        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, strings[0].length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.0f), strings[0].length(), content.length() - 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Unlike isDoubleClick, always records the current time, so every tap in a stream under 300 ms
     * apart reports a repeat. Math.abs also treats a backward clock jump of under 300 ms as a
     * repeat.
     */
    public static boolean isRepeatTap() {
        long timeD = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        return Math.abs(timeD) < 300;
    }

    /**
     * 设置指定位置文字的颜色
     */
    public static SpannableStringBuilder setTextColorSpan(String str, int mColor, int from, int end) {
        // from and end are character indices, and end is exclusive. SPAN_EXCLUSIVE_INCLUSIVE means
        // text inserted at end also takes the color.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(mColor), from, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
        return style;
    }

    /**
     * 设置文本不同大小
     */
    public static SpannableString setAbsoluteSizeSpan(String str, int from, int end, int textSize) {
        // textSize is in density-independent pixels, because the second AbsoluteSizeSpan argument
        // is true.
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), from, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 颜色过渡
     */
    public static Object interpolateColor(float progress, Object startValue, Object endValue) {
        // Blends each 8-bit ARGB channel linearly, truncating toward zero. Example: halfway
        // between 0xFF000000 and 0xFFFFFFFF, each color channel becomes 0 + (int)(0.5 * 255) =
        // 127, giving 0xFF7F7F7F. Both values must be Integer, or the cast throws
        // ClassCastException.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;


        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return (int) ((startA + (int) (progress * (endA - startA))) << 24) |
                (int) ((startR + (int) (progress * (endR - startR))) << 16) |
                (int) ((startG + (int) (progress * (endG - startG))) << 8) |
                (int) ((startB + (int) (progress * (endB - startB))));
    }

    public static boolean isChineseChar(char c) {
        // Same CJK ideograph range as the one isAlphanumericChinese accepts.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static void setRightMargin(View view, int rightMargin) {
        // Replaces the view's layout params with new wrap_content LinearLayout params, discarding
        // its previous size and any other margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, rightMargin, 0);
        view.setLayoutParams(params);
    }

    public static int ratingToStars(float rating) {
        // Rounds a rating up to a whole number of stars from 1 to 5. Example: 3.2 gives 4 and 3.0
        // gives 3. Zero, negatives, values above 5 and NaN give 0.
        int star = 0;
        if (rating > 0 && rating <= 1) {
            star = 1;
        } else if (rating > 1 && rating <= 2) {
            star = 2;
        } else if (rating > 2 && rating <= 3) {
            star = 3;
        } else if (rating > 3 && rating <= 4) {
            star = 4;
        } else if (rating > 4 && rating <= 5) {
            star = 5;
        }
        return star;
    }
}
