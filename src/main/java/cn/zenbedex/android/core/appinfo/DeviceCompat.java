package cn.zenbedex.android.core.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission and SDK version helpers.
 */
public class DeviceCompat {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAnyPermission(Context context, String... permissions) {
        int count = permissions.length;
        if (count == 0) {
            return false;
        }
        boolean allGranted = false;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            }
        }
        return allGranted;
    }

    public static boolean isSdkBelow(int level) {
        return Build.VERSION.SDK_INT < level;
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
