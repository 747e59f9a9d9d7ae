/*
 * Opens the app's notification settings by forwarding to PermissionUtils, which falls back to the
 * app details page below Android 8.0.
 */
package com.rendanix.tools.Utils;

import android.content.Context;

/**
 * 同 {@link PermissionUtils#openNotificationSettings(Context)}
 */
public final class SystemSetUtils {

    private SystemSetUtils() {
    }

    public static void openNotificationSettings(Context context) {
        PermissionUtils.openNotificationSettings(context);
    }
}
