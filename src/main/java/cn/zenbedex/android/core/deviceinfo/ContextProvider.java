/*
 * Holds a Context and on each get returns ConfigManager.readContextInfo for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class ContextProvider implements ThrowingSupplier {

    private final Context context;

    private ContextProvider(Context context) {
        this.context = context;
    }

    static ContextProvider create(Context context) {
        return new ContextProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readContextInfo(context);
    }
}
