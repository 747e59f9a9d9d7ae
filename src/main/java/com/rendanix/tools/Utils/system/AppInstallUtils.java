/*
 * Provides two static names, isAppInstalled and isInstalled, which both return
 * AppUtils.isAppInstalled for the same context and package name.
 */
package com.rendanix.tools.Utils.system;

import android.content.Context;

import com.rendanix.tools.Utils.statusbar.AppUtils;

/**
 * 同 {@link AppUtils#isAppInstalled(Context, String)}
 */
public final class AppInstallUtils {

    private AppInstallUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}
