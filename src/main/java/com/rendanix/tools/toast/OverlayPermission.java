/*
 * Reports whether the app's notifications are enabled, as read through NotificationManagerCompat.
 */
package com.rendanix.tools.toast;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 判断系统Toast能否显示：关闭了通知权限的应用在部分系统上弹不出系统Toast
 */
public final class OverlayPermission {

    private OverlayPermission() {
    }

    /**
     * true: 通知开启，使用系统Toast；false: 通知被关闭，改用自定义Toast
     */
    public static boolean canUseCustomToast(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            // If the check throws, the method assumes notifications are on and returns true.
            return true;
        }
    }
}
