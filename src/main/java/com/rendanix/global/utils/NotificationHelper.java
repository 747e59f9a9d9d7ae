/*
 * Reports whether the user allows this app's notifications, as NotificationManagerCompat sees it,
 * returning true when they are enabled.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {


    /**
     * 检查系统通知是否开启
     * @param context 上下文
     * @return true=已开启，false=未开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
