package com.rendanix.global.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.rendanix.global.manager.LoadingConfigManager;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 通用工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * True for null and for a value equal to "" (an empty string or text).
     */
    public static boolean isNull(Object value) {
        return value == null || value.equals("") || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A server configuration value by name, or "" when the configuration does not hold it.
     */
    public static String getSystemParams(String name) {
        return LoadingConfigManager.getConfigValue(name);
    }

    /**
     * Two decimals, as prices are shown: 12.5f gives "12.50".
     */
    public static String FloatToString(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String doubleFormat(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * A nickname as shown beside a comment: long names keep their first 3 and last 4 characters.
     */
    public static String splitName(String name) {
        return NavigationHelper.shortenMiddle(name);
    }

    /**
     * Breaks the text into lines of at most lineLength characters.
     */
    public static String wrapText(String text, int lineLength) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += lineLength) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(text, i, Math.min(text.length(), i + lineLength));
        }
        return sb.toString();
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens the customer service page; without a url the configured service or the call centre.
     */
    public static void customerService(FragmentActivity activity, String url) {
        NavigationHelper.openServiceChat(activity, url, "", "");
    }
}
