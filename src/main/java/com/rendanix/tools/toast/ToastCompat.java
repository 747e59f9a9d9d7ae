/*
 * Picks CustomToast or SystemToast once per construction and forwards every ToastApi call to that
 * choice. The test is cached in a static field for the whole process. Each setter returns the
 * delegate rather than this wrapper, so a chained call after the first goes directly to the chosen
 * implementation.
 */
package com.rendanix.tools.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;

public final class ToastCompat implements ToastApi {
    private ToastApi delegate;
    /**
     * -1 means not yet checked, 1 means use CustomToast and 0 means use the system Toast; only the
     * first constructor call runs the check.
     */
    private static int useCustom = -1;

    public ToastCompat(Context context) {
        // Passes null text and -1 duration on to the chosen implementation's makeText.
        this(context, null, -1);
    }

    public ToastCompat(Context context, String text, int duration) {
        if (useCustom == -1) {
            useCustom = !canUseCustomToast(context) ? 1 : 0;
        }
        // Below KitKat the system Toast is used whatever the cached choice is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (useCustom == 1) {
                delegate = CustomToast.makeText(context, text, duration);
            } else {
                delegate = SystemToast.makeText(context, text, duration);
            }
        } else {
            delegate = SystemToast.makeText(context, text, duration);
        }
    }


    public static ToastApi makeText(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }


    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastApi setDuration(long duration) {
        return delegate.setDuration(duration);
    }

    @Override
    public ToastApi setView(View view) {
        return delegate.setView(view);
    }

    @Override
    public ToastApi setMargin(float horizontalMargin, float verticalMargin) {
        return delegate.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public ToastApi setText(String text) {
        return delegate.setText(text);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    /**
     * 如果返回false, 在Android 4.4及以上会使用自定义Toast, 否则使用系统内置的Toast
     */
    public static boolean canUseCustomToast(Context context) {
        return OverlayPermission.canUseCustomToast(context);
    }
}
