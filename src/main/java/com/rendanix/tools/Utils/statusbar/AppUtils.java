/*
 * Static helpers over the package manager that give the current app's version name and check
 * whether another package is installed, plus a forward to PermissionUtils.openAppSettings.
 */
package com.rendanix.tools.Utils.statusbar;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rendanix.tools.Utils.PermissionUtils;

/**
 * 应用信息：版本名、某个应用是否已安装、打开本应用的设置页
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Flags 0 asks only for basic package info; success means installed and
        // NameNotFoundException means not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Alias of isAppInstalled with the same result.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static void openSettings(Context context) {
        PermissionUtils.openAppSettings(context);
    }
}
