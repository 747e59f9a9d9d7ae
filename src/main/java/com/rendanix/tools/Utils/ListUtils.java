/*
 * Static helpers that join list elements into strings using their toString(), split a
 * comma-separated string into a list, and cut a Long list into fixed-size groups. The join,
 * joinItems and split methods only delegate to joinWithComma and partition.
 */
package com.rendanix.tools.Utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于对list的数据处理类
 *
 */
public class ListUtils {
    //将对象转化为字符用，拼接起来
    public static <T> String joinWithComma(List<T> arr) {
        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list yields "", and a null element throws a NullPointerException from
        // toString().
        if (arr != null && arr.size() > 0) {
            int pararmsSize = arr.size();
            for (int i = 0; i < pararmsSize; i++) {
                if (i < pararmsSize - 1) {
                    stringBuffer.append(arr.get(i).toString());
                    stringBuffer.append(",");
                } else {
                    stringBuffer.append(arr.get(i).toString());
                }
            }
        }
        // trim removes only whitespace at the start of the first element and the end of the last
        // one; inner spaces remain.
        return stringBuffer.toString().trim();
    }

    //将对象转化为字符用&拼接起来
    public static <T> String joinWithAmpersand(List<T> arr) {
        StringBuffer stringBuffer = new StringBuffer();
        if (arr != null && arr.size() > 0) {
            int pararmsSize = arr.size();
            // The separator is added after every element except the last, so [a, b, c] becomes
            // "a&b&c".
            for (int i = 0; i < pararmsSize; i++) {
                if (i < pararmsSize - 1) {
                    stringBuffer.append(arr.get(i).toString());
                    stringBuffer.append("&");
                } else {
                    stringBuffer.append(arr.get(i).toString());
                }
            }
        }
        return stringBuffer.toString().trim();
    }


    //对集合进行分组
    public static List<List<Long>> partition(List<Long> list, int itemNumPerGroup) {
        // Throws an ArithmeticException when itemNumPerGroup is 0, and a NullPointerException when
        // list is null.
        List<List<Long>> result = new ArrayList<>();
        // The group count rounds up: 5 items at 2 per group gives 5/2 + 1 = 3 groups.
        int groupNum = (list.size() % itemNumPerGroup == 0 ? list.size() / itemNumPerGroup
                : list.size() / itemNumPerGroup + 1);
        for (int i = 0; i < groupNum; i++) {
            List<Long> groupList = new ArrayList<>();
            // Group i covers indexes i*n through i*n + n - 1, so for 5 items and n = 2 the groups
            // are [0,1], [2,3] and [4].
            for (int j = i * itemNumPerGroup; j <= itemNumPerGroup * (i + 1) - 1; j++) {
                // This bound check leaves the final group short instead of reading past the end,
                // so the third group above holds one item.
                if (j <= list.size() - 1) {
                    // 添加数据
                    groupList.add(list.get(j));
                }
            }
            result.add(groupList);
        }
        return result;
    }

    //将对象转化为字符用,向拼接起来，并加上[]
    public static <T> String toBracketedString(List<T> arr) {
        // The brackets are always written, so a null or empty list gives "[]".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        if (arr != null && arr.size() > 0) {
            int pararmsSize = arr.size();
            for (int i = 0; i < pararmsSize; i++) {
                if (i < pararmsSize - 1) {
                    stringBuffer.append(arr.get(i).toString());
                    stringBuffer.append(",");
                } else {
                    stringBuffer.append(arr.get(i).toString());
                }
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString().trim();
    }


    public static <T> String joinCommaSeparated(List<T> arr) {
        // This produces the same output as joinWithComma.
        StringBuffer stringBuffer = new StringBuffer();
        if (arr != null && arr.size() > 0) {
            int pararmsSize = arr.size();
            for (int i = 0; i < pararmsSize; i++) {
                if (i < pararmsSize - 1) {
                    stringBuffer.append(arr.get(i).toString());
                    stringBuffer.append(",");
                } else {
                    stringBuffer.append(arr.get(i).toString());
                }
            }
        }
        return stringBuffer.toString().trim();
    }


    public static List<String> splitToList(String str) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            // String.split drops trailing empty strings, so "a,,b," gives ["a", "", "b"], and an
            // empty or null input gives an empty list.
            list.addAll(Arrays.asList(str.split(",")));
        }
        return list;
    }

    public static <T> String join(List<T> arr) {
        return joinWithComma(arr);
    }

    public static <T> String joinItems(List<T> arr) {
        return joinWithComma(arr);
    }

    public static List<List<Long>> split(List<Long> list, int itemNumPerGroup) {
        return partition(list, itemNumPerGroup);
    }
}
