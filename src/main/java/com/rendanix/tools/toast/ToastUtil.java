/*
 * Static forwarder whose show passes the context and text unchanged to ToastUtils.show, with the
 * same empty-text and null-context filtering.
 */
package com.rendanix.tools.toast;

import android.content.Context;

/**
 * 同 {@link ToastUtils}
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
