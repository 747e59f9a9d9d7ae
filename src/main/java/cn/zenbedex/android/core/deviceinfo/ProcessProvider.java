/*
 * Holds a Context and on each get returns ConfigManager.readProcessInfo for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class ProcessProvider implements ThrowingSupplier {

    private Context context;

    private ProcessProvider(Context context) {
        this.context = context;
    }

    public static ProcessProvider create(Context context) {
        return new ProcessProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readProcessInfo(context);
    }
}
