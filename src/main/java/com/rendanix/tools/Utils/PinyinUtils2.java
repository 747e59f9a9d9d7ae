/*
 * Turns text into lowercase, toneless pinyin with pinyin4j. Whitespace is dropped and ASCII
 * characters are kept as they are.
 */
package com.rendanix.tools.Utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils2 {

    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        //对空字符串直接返回
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        char[] arr = text.toCharArray();
        // Example: for "Li 明" the space is dropped, L and i are copied unchanged, and 明 adds
        // "ming", giving "Liming".
        for (char ch : arr) {
            //判断是否是空格
            if (Character.isWhitespace(ch)) {
                continue;
            }
            if (ch < 128) {//ASCII字符直接保留
                sb.append(ch);
            } else {//其他字符转换为拼音
                String[] hanziPinyin;
                try {
                    hanziPinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    // A character with no pinyin reading adds nothing; for a character with
                    // several readings, only the first is used.
                    if (hanziPinyin == null || hanziPinyin.length <= 0) {
                        sb.append("");
                    } else {
                        sb.append(hanziPinyin[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format combination skips only this character instead of failing the
                    // whole string.
                    sb.append("");
                    continue;
                }
            }
        }
        return sb.toString();
    }
}
