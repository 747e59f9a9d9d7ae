package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SettingsInfoProvider implements ThrowingSupplier {

    private Context context;

    private SettingsInfoProvider(Context context) {
        this.context = context;
    }

    public static SettingsInfoProvider create(Context context) {
        return new SettingsInfoProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.getSettingsInfo(context);
    }
}
