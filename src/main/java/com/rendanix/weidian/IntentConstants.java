/*
 * Shared request codes, intent extra keys, a retry limit and a fragment flag key; every request
 * code is REQUEST_CODE_BASE plus an offset, so changing the base shifts all of them together.
 */
package com.rendanix.weidian;

public interface IntentConstants {
    int REQUEST_CODE_BASE     = 1000;

    /**
     * Equals REQUEST_CODE_1001 (both are 1001), so the two cannot appear as separate case labels
     * in one switch.
     */
    int REQUEST_CODE_FIRST    = REQUEST_CODE_BASE + 1;
    int REQUEST_CODE_1001     = REQUEST_CODE_BASE + 1;
    int REQUEST_CODE_1002     = REQUEST_CODE_BASE + 2;
    int REQUEST_CODE_1003     = REQUEST_CODE_BASE + 3;
    int REQUEST_CODE_1004     = REQUEST_CODE_BASE + 4;
    int REQUEST_CODE_1005     = REQUEST_CODE_BASE + 5;
    int REQUEST_CODE_1006     = REQUEST_CODE_BASE + 6;
    int REQUEST_CODE_1007     = REQUEST_CODE_BASE + 7;
    int REQUEST_CODE_1008     = REQUEST_CODE_BASE + 8;
    int REQUEST_CODE_1009     = REQUEST_CODE_BASE + 9;
    int REQUEST_CODE_1010     = REQUEST_CODE_BASE + 10;
    int REQUEST_CODE_1011     = REQUEST_CODE_BASE + 11;
    int REQUEST_CODE_1012     = REQUEST_CODE_BASE + 12;

    String EXTRA_DATA    = "intent_data";
    String EXTRA_INDEX   = "intent_index";

    int MAX_RETRY_COUNT    = 10;

    String FRAGMENT_FLAG_KEY = "WD_FRAGMENT_FLAG";
}
