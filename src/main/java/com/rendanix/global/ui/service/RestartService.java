/*
 * Relaunches the app: each start command posts a task that, two seconds later, starts the launch
 * activity of APP_PACKAGE and then stops the service. The service cannot be bound.
 */
package com.rendanix.global.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.rendanix.global.base.BaseService;

/**
 * 冷启动
 */
public final class RestartService extends BaseService {

    private static final long RESTART_DELAY_MS = 2 * 1000;

    private Handler restartHandler = new Handler();

    private static final String APP_PACKAGE = "com.rendanix.global";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The restart is posted to restartHandler, which belongs to the thread that built the
        // service, so the delay does not block onStartCommand.
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getPackageManager().getLaunchIntentForPackage(APP_PACKAGE);
                startActivity(intent);
                stopSelf();
            }
        }, RESTART_DELAY_MS);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
