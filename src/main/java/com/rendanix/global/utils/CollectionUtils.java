/*
 * Stateless static helpers for lists of Long ids, digit strings and maps keyed by lists. No method
 * shares state with another, and distinct changes the caller's list in place instead of copying
 * it.
 */
package com.rendanix.global.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**

 * 集合操作工具类
 *
 */
public class CollectionUtils {

    /**
     * 拼接集合到字符串
     */
    public static String joinIds(List<Long> list) {
        if (list.size() > 0) {
            StringBuffer ids = new StringBuffer();
            ids.append("[");
            for (Long id : list) {
                ids.append(id + ",");
            }
            ids.append("]");
            // Each id is followed by a comma, so the last comma sits just before "]". For [3, 7]
            // the buffer is "[3,7,]" and deleting the comma gives "[3,7]".
            int index = ids.lastIndexOf(",");
            ids.delete(index, index + 1);
            return ids.toString();
        } else {
            return "[]";
        }
    }

    /**
     * 集合去重
     */
    public static List<Long> distinct(List<Long> list) {
        // LinkedHashSet keeps first occurrences in their order, and the passed list itself is
        // cleared and refilled: [5, 2, 5] becomes [5, 2].
        LinkedHashSet<Long> set = new LinkedHashSet<Long>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 判断字符串是否由数字组成
     */
    public static boolean isDigits(String str) {
        // The * quantifier also matches "", so an empty string counts as digits. Only ASCII 0 to 9
        // qualify.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 使用 Map按value进行排序
     */
    public static Map<List, Integer> sortByValueDesc(Map<List, Integer> oriMap) {
        // Null or empty input returns null, not an empty map. Otherwise the LinkedHashMap keeps
        // the sorted order as its iteration order.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<List, Integer> sortedMap = new LinkedHashMap<List, Integer>();
        List<Map.Entry<List, Integer>> entryList = new ArrayList<Map.Entry<List, Integer>>(oriMap.entrySet());
        Collections.sort(entryList, new ValueDescComparator());

        Iterator<Map.Entry<List, Integer>> iter = entryList.iterator();
        Map.Entry<List, Integer> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * 值降序
     */
    static class ValueDescComparator implements Comparator<Object> {
        public int compare(Object arg0, Object arg1) {
            return compareValues((Map.Entry<List, Integer>) arg0,
                    (Map.Entry<List, Integer>) arg1);
        }

        public int compareValues(Map.Entry<List, Integer> entry0,
                                 Map.Entry<List, Integer> entry1) {
            // Negating the natural order puts larger values first. Collections.sort is stable, so
            // entries with equal values keep their original iteration order.
            return -(entry0.getValue().compareTo(entry1.getValue()));
        }
    }

    /**
     * Splits the ids into lists of at most size ids each, in order.
     */
    public static List<List<Long>> split(List<Long> list, int size) {
        List<List<Long>> parts = new java.util.ArrayList<>();
        // Size must be positive. Each part is copied out of subList, so later changes to the
        // source do not show in the parts. With 5 ids and size 2 the parts cover [0,2), [2,4) and
        // [4,5).
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new java.util.ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }
}
