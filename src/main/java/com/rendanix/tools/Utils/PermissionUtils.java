/*
 * Checks and requests runtime permissions through the support library's ContextCompat and
 * ActivityCompat, and opens the app's system settings pages. Each settings intent goes through
 * start. It adds the new-task flag for non-Activity contexts, and it logs rather than throws when
 * the intent cannot be started.
 */
package com.rendanix.tools.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查、申请，以及打开系统设置页
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 列表中的权限全部已授予时返回true，空列表也返回true
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        // A null list counts as nothing to check, like an empty one. Otherwise the loop stops at
        // the first permission not granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, List<String> permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * 只申请尚未授予的权限，全部已授予时不发起申请；结果回到activity的onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        // A null activity or list does nothing, so no onRequestPermissionsResult callback arrives
        // in that case.
        if (activity == null || permissions == null) {
            return;
        }
        // Filtering first means a request for CAMERA and LOCATION, with CAMERA already granted,
        // asks only for LOCATION. The arrays in the result callback then cover only that subset.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 打开本应用的系统详情页，在其中开启权限
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    /**
     * 打开本应用的通知设置，8.0以下打开应用详情页
     */
    public static void openNotificationSettings(Context context) {
        // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist from API 26, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            start(context, intent);
        } else {
            openAppSettings(context);
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from an Application or Service context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
