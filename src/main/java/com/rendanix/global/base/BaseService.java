/*
 * Service base that stores the application context and the AppDataManager instance in onCreate for
 * subclasses, returns null from onBind so clients cannot bind to it, and leaves the three
 * LoadingView callbacks empty.
 */
package com.rendanix.global.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rendanix.global.AppDataManager;

public class BaseService extends Service implements LoadingView {
    protected Context context;
    protected AppDataManager app;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        app = AppDataManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean cancelable, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }
}
