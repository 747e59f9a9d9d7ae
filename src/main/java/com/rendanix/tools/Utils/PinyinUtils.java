/*
 * Converts Chinese text to pinyin via PinyinUtils2 and derives an uppercase index letter from it.
 */
package com.rendanix.tools.Utils;

import android.text.TextUtils;

/**
 * 汉字转拼音，同 {@link PinyinUtils2}
 */
public final class PinyinUtils {

    private PinyinUtils() {
    }

    public static String toPinyin(String text) {
        return PinyinUtils2.toPinyin(text);
    }

    /**
     * 拼音首字母（大写），不是字母时为"#"
     */
    public static String getInitial(String text) {
        String pinyin = toPinyin(text);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        // Only ASCII A to Z count: a result starting with "zh" gives "Z", while one starting with
        // a digit or "ü" gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
