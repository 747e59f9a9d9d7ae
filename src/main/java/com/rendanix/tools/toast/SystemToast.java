/*
 * Passes every ToastApi call straight through to one platform Toast, created with empty text in
 * the constructor so that setText can change its message later.
 */
package com.rendanix.tools.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public final class SystemToast implements ToastApi {
    private Toast toast;

    public static ToastApi makeText(Context context, String text, long duration) {
        return new SystemToast(context).setText(text).setDuration(duration).setGravity(Gravity.CENTER, 0, 0);
    }

    public SystemToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        // The long is cast to int for Toast, so the meaningful values are the platform's 0 (short)
        // and 1 (long).
        toast.setDuration((int) duration);
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        toast.setView(view);
        return this;
    }

    @Override
    public ToastApi setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }

    @Override
    public ToastApi setText(String text) {
        toast.setText(text);
        return this;
    }

    @Override
    public void show() {
        // Show and cancel are forwarded only while a Toast object is held.
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
