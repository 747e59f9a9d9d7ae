package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for JPush, written for this project: the SDK is not served by any registry and no push
 * service is reachable here.
 * The service that the app declares for JPush to run in; it does nothing and binds to nothing.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
