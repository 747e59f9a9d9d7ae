/*
 * Forwards the context and phone number unchanged to IntentUtils.dialPhone; nothing is checked
 * here.
 */
package com.rendanix.tools.Utils;

import android.content.Context;

/**
 * 同 {@link IntentUtils#dialPhone(Context, String)}
 */
public final class CallUtils {

    private CallUtils() {
    }

    public static void call(Context context, String phone) {
        IntentUtils.dialPhone(context, phone);
    }
}
