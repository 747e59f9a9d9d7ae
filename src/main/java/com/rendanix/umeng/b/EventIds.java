/*
 * Gathers event ID strings as interface constants, so callers can write EventIds.EVENT_x. Each
 * field is implicitly public static final and a compile-time constant, which Java copies into
 * every class that uses it. A changed value therefore reaches those classes only when they are
 * recompiled.
 */
package com.rendanix.umeng.b;

/**
 * Description：事件ID
 */
public interface EventIds {

    /**
     * Each value repeats its constant's name after EVENT_, with the numeric parts joined by
     * underscores. Because field names in one interface must differ, no two values are equal; a
     * new ID such as "9_2_2" should be named EVENT_9_2_2.
     */
    String EVENT_9_2_1 = "9_2_1";
    String EVENT_9_3_1 = "9_3_1";
    String EVENT_9_3_2 = "9_3_2";
    String EVENT_9_3_3 = "9_3_3";
    String EVENT_9_3_4 = "9_3_4";
    String EVENT_9_4_1 = "9_4_1";
    String EVENT_9_5_1 = "9_5_1";
    String EVENT_9_5_2 = "9_5_2";
    String EVENT_9_6_1 = "9_6_1";
    String EVENT_9_7_1 = "9_7_1";
    /**
     * Constants are not in numeric order, for example 6_7_1 before 6_5_1 before 6_1_1. Their
     * position in the file tells nothing about how they relate, so search for a name rather than
     * scanning by position.
     */
    String EVENT_6_7_1 = "6_7_1";
    String EVENT_6_5_1 = "6_5_1";
    String EVENT_6_1_1 = "6_1_1";
    String EVENT_6_10_1 = "6_10_1";
    String EVENT_6_11_1 = "6_11_1";
    String EVENT_6_12_1 = "6_12_1";
    String EVENT_6_2_1 = "6_2_1";
    String EVENT_6_13_1 = "6_13_1";
    String EVENT_6_14_1 = "6_14_1";
    String EVENT_6_15_1 = "6_15_1";
    String EVENT_6_16_1 = "6_16_1";
    String EVENT_6_4_1 = "6_4_1";
    String EVENT_6_3_1 = "6_3_1";
    String EVENT_6_17_1 = "6_17_1";
    String EVENT_6_18_1 = "6_18_1";
    String EVENT_6_19_1 = "6_19_1";

    /**
     * First parts are mixed here (0, 7, 15), and the 7 group is split across several places in the
     * file.
     */
    String EVENT_0_1_1 = "0_1_1";
    String EVENT_7_7_1 = "7_7_1";
    String EVENT_7_4_1 = "7_4_1";

    String EVENT_7_8_1 = "7_8_1";

    String EVENT_7_9_1 = "7_9_1";

    String EVENT_15_1_1 = "15_1_1";

    /**
     * EVENT_7_3_2 comes before EVENT_7_3_1, which sits further down. Before adding an ID, search
     * the whole interface, because a duplicate field name is a compile error.
     */
    String EVENT_7_3_2 = "7_3_2";
    String EVENT_7_4_2 = "7_4_2";
    String EVENT_7_4_3 = "7_4_3";
    String EVENT_7_4_5 = "7_4_5";
    String EVENT_7_4_6 = "7_4_6";
    String EVENT_7_4_7 = "7_4_7";

    String EVENT_10_1_1 = "10_1_1";
    String EVENT_10_1_2 = "10_1_2";
    String EVENT_10_1_3 = "10_1_3";
    String EVENT_10_1_4 = "10_1_4";
    String EVENT_10_2_1 = "10_2_1";
    String EVENT_10_2_2 = "10_2_2";
    String EVENT_10_2_3 = "10_2_3";


    /**
     * The 11_1 series stops at 8 here and resumes from 9 in a later block.
     */
    String EVENT_11_1_1 = "11_1_1";
    String EVENT_11_1_2 = "11_1_2";
    String EVENT_11_1_3 = "11_1_3";
    String EVENT_11_1_4 = "11_1_4";
    String EVENT_11_1_5 = "11_1_5";
    String EVENT_11_1_6 = "11_1_6";
    String EVENT_11_1_7 = "11_1_7";

    String EVENT_11_1_8 = "11_1_8";
    /**
     * More first-part-6 IDs continue here, apart from the block above.
     */
    String EVENT_6_6_1 = "6_6_1";
    String EVENT_6_20_1 = "6_20_1";
    String EVENT_6_21_1 = "6_21_1";

    String EVENT_6_8_1 = "6_8_1";
    String EVENT_6_9_1 = "6_9_1";
    String EVENT_6_15_2 = "6_15_2";
    String EVENT_6_14_2 = "6_14_2";
    String EVENT_6_14_3 = "6_14_3";
    String EVENT_6_22_1 = "6_22_1";
    String EVENT_6_3_2 = "6_3_2";
    String EVENT_6_3_3 = "6_3_3";
    String EVENT_6_3_4 = "6_3_4";


    String EVENT_4_7_1 = "4_7_1";
    String EVENT_4_5_1 = "4_5_1";
    String EVENT_4_3_1 = "4_3_1";
    String EVENT_4_1_1 = "4_1_1";
    String EVENT_4_8_1 = "4_8_1";
    String EVENT_4_2_1 = "4_2_1";
    String EVENT_4_4_1 = "4_4_1";
    String EVENT_4_9_1 = "4_9_1";

    String EVENT_4_10_1 = "4_10_1";

    String EVENT_4_6_1 = "4_6_1";
    String EVENT_7_1_1 = "7_1_1";
    String EVENT_7_6_1 = "7_6_1";
    String EVENT_7_3_1 = "7_3_1";
    String EVENT_7_2_1 = "7_2_1";


    /**
     * Its sibling EVENT_1_15_2 is declared much further down.
     */
    String EVENT_1_15_1 = "1_15_1";


    String EVENT_14_1_1 = "14_1_1";

    String EVENT_14_1_2 = "14_1_2";
    String EVENT_14_2_1 = "14_2_1";
    String EVENT_14_3_1 = "14_3_1";
    String EVENT_14_3_2 = "14_3_2";
    String EVENT_13_1_1 = "13_1_1";
    String EVENT_13_1_2 = "13_1_2";
    String EVENT_13_1_3 = "13_1_3";
    String EVENT_13_1_4 = "13_1_4";


    String EVENT_13_2_1 = "13_2_1";
    String EVENT_13_3_1 = "13_3_1";
    String EVENT_13_3_2 = "13_3_2";
    String EVENT_13_3_3 = "13_3_3";
    String EVENT_13_3_4 = "13_3_4";
    String EVENT_13_3_5 = "13_3_5";
    String EVENT_13_3_6 = "13_3_6";

    String EVENT_13_3_7 = "13_3_7";
    String EVENT_13_3_8 = "13_3_8";


    String EVENT_13_3_9 = "13_3_9";
    /**
     * The third part reaches two digits here. Sorted as plain text, "13_3_10" comes before
     * "13_3_2", so text ordering does not match numeric ordering.
     */
    String EVENT_13_3_10 = "13_3_10";

    String EVENT_13_3_11 = "13_3_11";
    String EVENT_13_3_12 = "13_3_12";

    String EVENT_13_3_13 = "13_3_13";
    String EVENT_13_3_14 = "13_3_14";


    String EVENT_13_3_15 = "13_3_15";

    String EVENT_13_4_1 = "13_4_1";


    String EVENT_11_1_9 = "11_1_9";
    String EVENT_11_1_10 = "11_1_10";
    String EVENT_11_1_11 = "11_1_11";
    String EVENT_11_1_12 = "11_1_12";
    String EVENT_11_1_13 = "11_1_13";
    String EVENT_11_2_1 = "11_2_1";
    String EVENT_11_3_1 = "11_3_1";
    String EVENT_11_3_2 = "11_3_2";
    String EVENT_11_4_1 = "11_4_1";
    String EVENT_11_4_2 = "11_4_2";

    String EVENT_11_5_1 = "11_5_1";
    String EVENT_11_5_2 = "11_5_2";
    String EVENT_12_1_1 = "12_1_1";
    String EVENT_12_1_2 = "12_1_2";
    String EVENT_12_1_3 = "12_1_3";
    String EVENT_12_1_4 = "12_1_4";
    String EVENT_12_2_1 = "12_2_1";
    String EVENT_12_2_2 = "12_2_2";
    String EVENT_12_2_3 = "12_2_3";
    String EVENT_12_2_4 = "12_2_4";
    String EVENT_12_3_1 = "12_3_1";
    String EVENT_12_3_2 = "12_3_2";
    String EVENT_12_4_1 = "12_4_1";
    String EVENT_12_4_2 = "12_4_2";
    String EVENT_12_5_1 = "12_5_1";
    String EVENT_12_5_2 = "12_5_2";


    String EVENT_1_15_2 = "1_15_2";

    /**
     * EVENT_16_4_6 is declared before EVENT_16_4_1 through EVENT_16_4_5, which appear further
     * down.
     */
    String EVENT_16_4_6 = "16_4_6";

    String EVENT_11_6_1 = "11_6_1";
    String EVENT_11_6_2 = "11_6_2";
    String EVENT_11_7_1 = "11_7_1";

    String EVENT_11_7_2 = "11_7_2";



    /**
     * The 17 group sits among more 13 IDs that continue the 13 series from above.
     */
    String EVENT_17_1_1 = "17_1_1";
    String EVENT_17_1_2 = "17_1_2";
    String EVENT_17_2_1 = "17_2_1";
    String EVENT_17_2_2 = "17_2_2";
    String EVENT_13_4_2 = "13_4_2";
    String EVENT_13_5_1 = "13_5_1";
    String EVENT_13_6_1 = "13_6_1";
    String EVENT_13_6_2 = "13_6_2";
    String EVENT_13_6_3 = "13_6_3";
    String EVENT_13_7_1 = "13_7_1";
    String EVENT_13_8_1 = "13_8_1";

    String EVENT_16_1_1 = "16_1_1";
    String EVENT_16_2_1 = "16_2_1";
    String EVENT_16_2_2 = "16_2_2";
    String EVENT_16_1_3 = "16_1_3";
    String EVENT_16_1_4 = "16_1_4";
    String EVENT_16_2_3 = "16_2_3";
    String EVENT_16_2_4 = "16_2_4";

    String EVENT_16_2_5 = "16_2_5";
    String EVENT_16_2_6 = "16_2_6";
    String EVENT_16_2_7 = "16_2_7";


    String EVENT_16_3_1 = "16_3_1";

    String EVENT_16_3_2 = "16_3_2";
    String EVENT_16_3_3 = "16_3_3";
    String EVENT_16_3_4 = "16_3_4";
    String EVENT_16_4_1 = "16_4_1";
    String EVENT_16_4_2 = "16_4_2";
    String EVENT_16_4_3 = "16_4_3";
    String EVENT_16_4_4 = "16_4_4";
    String EVENT_16_4_5 = "16_4_5";



    /**
     * IDs with first part 1 are gathered here, again in no numeric order, such as 1_16_1 before
     * 1_2_1.
     */
    String EVENT_1_16_1 = "1_16_1";

    String EVENT_1_17_1 = "1_17_1";
    String EVENT_1_2_1 = "1_2_1";


    String EVENT_1_1_1 = "1_1_1";
    String EVENT_1_13_1 = "1_13_1";
    String EVENT_1_12_1 = "1_12_1";
    String EVENT_1_18_1 = "1_18_1";
    String EVENT_1_18_2 = "1_18_2";
    String EVENT_1_3_1 = "1_3_1";
    String EVENT_1_19_1 = "1_19_1";
    String EVENT_1_19_2 = "1_19_2";


    /**
     * The 8 group appears only in this block.
     */
    String EVENT_8_1_1 = "8_1_1";
    String EVENT_8_1_2 = "8_1_2";
    String EVENT_8_1_3 = "8_1_3";
    String EVENT_8_1_4 = "8_1_4";
    String EVENT_8_1_5 = "8_1_5";

    String EVENT_8_2_1 = "8_2_1";
    /**
     * The 9_1 series sits at the end, apart from the other 9 IDs at the top of the interface.
     */
    String EVENT_9_1_1 = "9_1_1";
    String EVENT_9_1_2 = "9_1_2";
    String EVENT_9_1_3 = "9_1_3";
    String EVENT_9_1_4 = "9_1_4";
    String EVENT_9_1_5 = "9_1_5";
    String EVENT_9_1_6 = "9_1_6";
}
