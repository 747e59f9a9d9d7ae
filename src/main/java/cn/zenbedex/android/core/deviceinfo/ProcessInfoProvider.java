package cn.zenbedex.android.core.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class ProcessInfoProvider implements ThrowingSupplier {

    private final Context context;
    private final ActivityManager activityManager;

    private ProcessInfoProvider(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static ProcessInfoProvider create(Context context, ActivityManager activityManager) {
        return new ProcessInfoProvider(context, activityManager);
    }

    @Override
    public Object get() {
        return ConfigManager.getProcessInfo(context, activityManager);
    }
}
