/*
 * Constants for a number followed by a dot, covering 0 to 14 plus 17, 18, 19, 21, 22, 23 and 24.
 * Prepending one to a path, as in "5." + "goods", gives "5.goods".
 */
package com.seldevan.bi.analytics;

public interface ParamPrefixes {
    String PARAM_PREFIX_0 = "0.";
    String PARAM_PREFIX_1 = "1.";
    String PARAM_PREFIX_2 = "2.";
    String PARAM_PREFIX_3 = "3.";
    String PARAM_PREFIX_4 = "4.";
    String PARAM_PREFIX_5 = "5.";
    String PARAM_PREFIX_6 = "6.";
    String PARAM_PREFIX_7 = "7.";
    String PARAM_PREFIX_8 = "8.";
    String PARAM_PREFIX_9 = "9.";
    String PARAM_PREFIX_10 = "10.";
    String PARAM_PREFIX_11 = "11.";
    String PARAM_PREFIX_12 = "12.";
    String PARAM_PREFIX_13 = "13.";
    String PARAM_PREFIX_14 = "14.";
    String PARAM_PREFIX_17 = "17.";
    String PARAM_PREFIX_18 = "18.";
    String PARAM_PREFIX_19 = "19.";
    String PARAM_PREFIX_23 = "23.";
    String PARAM_PREFIX_24 = "24.";
    String PARAM_PREFIX_22 = "22.";
    String PARAM_PREFIX_21 = "21.";
}
