/*
 * Constants for a number wrapped in dots. Placed between two segments, one joins them without
 * doubling dots, so "goods" + ".5." + "x" gives "goods.5.x".
 */
package com.seldevan.bi.analytics;

public interface SegmentPrefixes {
    String SEGMENT_PREFIX_0 = ".0.";
    String SEGMENT_PREFIX_1 = ".1.";
    String SEGMENT_PREFIX_2 = ".2.";
    String SEGMENT_PREFIX_3 = ".3.";
    String SEGMENT_PREFIX_4 = ".4.";
    String SEGMENT_PREFIX_5 = ".5.";
    String SEGMENT_PREFIX_6 = ".6.";
    String SEGMENT_PREFIX_7 = ".7.";
    String SEGMENT_PREFIX_8 = ".8.";
    String SEGMENT_PREFIX_9 = ".9.";
    String SEGMENT_PREFIX_10 = ".10.";
    String SEGMENT_PREFIX_15 = ".15.";
    String SEGMENT_PREFIX_13 = ".13.";
    String SEGMENT_PREFIX_17 = ".17.";
    String SEGMENT_PREFIX_18 = ".18.";
    String SEGMENT_PREFIX_23 = ".23.";
    String SEGMENT_PREFIX_25 = ".25.";
}
