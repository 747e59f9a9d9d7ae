/*
 * Holds a Context and on each get returns ConfigManager.readSettings for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SettingsProvider implements ThrowingSupplier {
    private Context context;

    private SettingsProvider(Context context) {
        this.context = context;
    }

    public static SettingsProvider create(Context context) {
        return new SettingsProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readSettings(context);
    }
}
