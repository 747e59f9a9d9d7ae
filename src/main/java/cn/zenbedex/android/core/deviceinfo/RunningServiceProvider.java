package cn.zenbedex.android.core.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class RunningServiceProvider implements ThrowingSupplier {

    private final Context context;
    private final ActivityManager activityManager;

    private RunningServiceProvider(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static RunningServiceProvider create(Context context, ActivityManager activityManager) {
        return new RunningServiceProvider(context, activityManager);
    }

    @Override
    public Object get() {
        return ConfigManager.getRunningServices(context, activityManager);
    }
}
