/*
 * Null-safe emptiness checks, email and mobile-number format checks by regex, and null-to-empty
 * conversion for display.
 */
package com.rendanix.tools.Utils;

import java.util.regex.Pattern;

/**
 * 字符串判空与校验
 */
public final class StringUtils {

    /**
     * The local part allows word characters, dots, plus and hyphen, and the domain needs at least
     * one dot. "a.b+c@x-y.com" matches, "a@localhost" does not. Here \w is ASCII only.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 1开头的11位手机号
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so a full-width space U+3000 is not blank.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /**
     * null转为空串，用于显示
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    public static String formatText(String text) {
        return nullToEmpty(text);
    }
}
