package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for JPush, written for this project: the SDK is not served by any registry and no push
 * service is reachable here.
 * The receiver that the app declares for JPush's messages; none arrives, and any broadcast is
 * ignored.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
