package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush, written for this project: the SDK is not served by any registry and no push
 * service is reachable here.
 * The device never registers, so there is no registration id (the empty string) and no push
 * arrives; setting an alias answers the callback with a timeout (6002).
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    /** The code that setAlias answers when no push service answered in time. */
    public static final int ERROR_TIMEOUT = 6002;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(ERROR_TIMEOUT, alias, null);
        }
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
