package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush, written for this project: the SDK is not served by any registry and no push
 * service is reachable here.
 * How a push notification would be laid out: its layout, the ids of its icon, title and text views,
 * and its icons. No push arrives, so nothing is built from it.
 */
public class CustomPushNotificationBuilder {
    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
    }
}
