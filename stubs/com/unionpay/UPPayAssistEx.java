package com.unionpay;

import android.content.Context;

/**
 * Stand-in for UnionPay's payment control (UPPayAssistEx), written for this project: the vendor jar
 * is not served by any registry. The UnionPay payment app is not installed here, so startPay opens
 * nothing, answers PLUGIN_NOT_FOUND, and the order stays unpaid.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
