/*
 * Converts amounts in cents to yuan text and decorates price text with size spans. The
 * formatWithSeparators overloads all end in the Long version, which groups the integer part with
 * commas by hand and drops trailing zeros of the cents. formatPrice and formatDivided choose
 * between a fixed two-decimal form and a floored form with at most two decimals. The span methods
 * shrink or enlarge parts of an already formatted string, and a few helpers turn counts and byte
 * sizes into short text.
 */
package com.rendanix.global.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.rendanix.tools.Utils.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyFormatter {

    /**
     * 单位都是分
     */
    @Deprecated
    public static String formatWithSeparators(Long longValue) {
        if (null == longValue) {
            longValue = 0L;
        }
        // result becomes 1 for a negative input; the minus sign is stripped here and put back at
        // the end, so -5 gives "-0.05".
        int result = -1;
        String mathCurrencyStr = longValue.toString();
        if (mathCurrencyStr.charAt(0) == '-') {
            // subString 出来
            mathCurrencyStr = mathCurrencyStr.substring(1);
            // 负数
            result = 1;
        }
        StringBuilder sb = new StringBuilder();
        String value = "";
        // One or two digits are pure cents: 5 gives "0.05", and 50 gives "0.5" once trailing zeros
        // are stripped.
        if (mathCurrencyStr.length() == 1) {
            sb.append("0.0").append(mathCurrencyStr);
            // 后边0不显示。
            BigDecimal decima = new BigDecimal(sb.toString());
            value = decima.stripTrailingZeros().toPlainString();
        } else if (mathCurrencyStr.length() == 2) {
            sb.append("0.").append(mathCurrencyStr);
            BigDecimal decima = new BigDecimal(sb.toString());
            value = decima.stripTrailingZeros().toPlainString();
        } else {
            String valueStr = mathCurrencyStr.substring(0,
                    mathCurrencyStr.length() - 2);
            // Walks the yuan digits from the right, adding a comma after each group of three, then
            // reverses the text: for 123456 the yuan part "1234" becomes "432,1" and then "1,234".
            for (int i = 1; i <= valueStr.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    sb.append(",");
                }
                sb.append(valueStr.substring(valueStr.length() - i, valueStr.length() - i + 1));
            }
            sb.reverse();
            // The last two digits are the cents: "56" is kept, "50" becomes "5" and "00" adds no
            // decimal part, so 123456 gives "1,234.56", 1250 gives "12.5" and 100 gives "1".
            mathCurrencyStr = mathCurrencyStr.substring(mathCurrencyStr.length() - 2).toString();
            // 如果最后字母为0，只显示一位
            if (mathCurrencyStr.charAt(1) == '0') {
                mathCurrencyStr = mathCurrencyStr.charAt(0) + "";
            }
            if (!mathCurrencyStr.equals("0")) {
                sb.append(".");
                sb.append(mathCurrencyStr);
            }
            value = sb.toString();
        }
        if (result == 1) {
            return "-" + value.toString();
        } else {
            // A non-negative result of "0" is shown as "0.00".
            if ("0".equals(value.toString())) {
                return "0.00";
            } else {
                return value.toString();
            }
        }
    }

    @Deprecated
    public static float parseCentsToFloat(String cents) {
        float longValue = 0L;
        try {
            // Text that does not parse is logged and gives 0.
            longValue = Float.valueOf(cents) / 100f;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return longValue;
    }


    /**
     * 根据价格 分 ｜ 保留两位小数 ｜ 抹零价格
     *
     * @return 保留两位小数或者一位或者不保留小数
     */
    public static String formatPrice(long cent, boolean rmb2) {
        // rmb2 gives two fixed decimals; otherwise the yuan value is floored to at most two
        // decimals without trailing zeros, so 1250 cents gives "12.50" or "12.5", and 1200 gives
        // "12.00" or "12".
        return rmb2 ? formatTwoDecimals(cent / 100.0) : formatFloor(cent / 100.0);
    }

    /**
     * 按任意 divider 相除后输出。
     *
     * @param value           金额
     * @param preserveDecimal true 保留 2 位小数（0.00）；false 向下抹零，最多保留 2 位小数
     * @param divider         除数
     */
    public static String formatDivided(double value, boolean preserveDecimal, double divider) {
        return preserveDecimal
                ? formatTwoDecimals(value / divider)
                : formatFloor(value / divider);
    }

    public static SpannableString formatPriceSpanned(long cent, boolean rmb2) {
        String yuanStr = formatPrice(cent, rmb2);
        return spanDecimalSmall(yuanStr);
    }

    /**
     * 对小数部分跟小数点进缩小处理
     */
    public static SpannableString spanDecimalSmall(String yuanStr) {
        yuanStr = "".concat(yuanStr);
        SpannableString spannableString = new SpannableString(yuanStr);
        // The integer part's length marks where the span starts; from there to the end, point and
        // decimals included, the text is drawn at 70 percent, so in "12.50" the text ".50"
        // shrinks.
        String strs[] = yuanStr.split("\\.");
        float scaleSize = 0.70f;
        spannableString.setSpan(new RelativeSizeSpan(scaleSize), strs[0].length(), yuanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first character is also drawn at 70 percent, whatever it is.
        spannableString.setSpan(new RelativeSizeSpan(scaleSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 对整数部分放大处理
     */
    public static SpannableString spanIntegerLarge(String yuanStr) {
        yuanStr = "".concat(yuanStr);
        SpannableString spannableString = new SpannableString(yuanStr);
        String strs[] = yuanStr.split("\\.");
        float scaleSize = 1.5f;
        // Only the part before the first decimal point is drawn at 1.5 times the size.
        spannableString.setSpan(new RelativeSizeSpan(scaleSize), "".length(), strs[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static String formatTwoDecimals(double yuan) {
        return new DecimalFormat("0.00").format(yuan);
    }

    private static String formatFloor(double yuan) {
        return formatDecimal(yuan, false);
    }

    /**
     * @param round true 四舍五入 false 抹零
     */
    public static String formatDecimal(double value, boolean round) {
        // The pattern drops trailing zeros, and the limit of two fraction digits cuts the rest,
        // rounding half up or toward negative infinity; 12.5 stays "12.5" and 3 gives "3".
        String decimal = "0.######";
        DecimalFormat df = new DecimalFormat(decimal);
        df.setMaximumFractionDigits(2);
        RoundingMode mode = round ? RoundingMode.HALF_UP : RoundingMode.FLOOR;
        df.setRoundingMode(mode);
        return df.format(value);
    }

    @Deprecated
    private static Spannable spanDecimalPart(String value) {
        Spannable spannable = new SpannableString(value);
        // Text without a decimal point gets no spans; otherwise the point and decimals are drawn
        // at half size.
        if (value.contains(".")) {
            int position = value.indexOf(".");
            spannable.setSpan(new RelativeSizeSpan(1), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.5f), position, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Deprecated
    public static Spannable spanFormattedLong(Long value) {
        return spanDecimalPart(formatPrice(value, false));
    }

    public static String formatCompactCount(long value) {
        // Values over 999 are shown in units of ten thousand with one decimal, dropping the rest.
        // The integer division by 1000 comes first, so 12345 gives "1.2" and 1000 gives "0.1".
        if (value > 999) {
            // 以万为单位，保留一位小数（向下取整）
            return Math.floor(value / 1000) / 10 + "";
        } else {
            return value + "";
        }
    }


    /**
     * 将金额单位从分转换为元（保留两位小数）
     */
    public static String formatYuanFromCents(long amountInCents) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amountInCents / 100.0);
    }

    public static String formatYuanFromDouble(double amountInCents) {
        // The input is divided by 100 like the long version, so 1250.0 gives "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amountInCents / 100.0);
    }

    /**
     * Cents given as text, e.g. "1250" gives "12.5"; text that is not a whole number gives "0".
     */
    public static String formatWithSeparators(String cents) {
        try {
            // A null argument also lands in the catch and gives "0".
            return formatWithSeparators(Long.valueOf(cents.trim()));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Cents as a whole number, the same text as for a Long.
     */
    public static String formatWithSeparators(long cents) {
        return formatWithSeparators(Long.valueOf(cents));
    }

    public static float parseCentsToFloat(long cents) {
        return cents / 100f;
    }

    /**
     * A size in bytes as megabytes with two decimals: 1572864 gives "1.50".
     */
    public static String formatSize(long bytes) {
        return new DecimalFormat("0.00").format(bytes / 1024.0 / 1024.0);
    }

}
