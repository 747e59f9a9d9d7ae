/*
 * Holds a Context and on each get returns ConfigManager.readStorageInfo for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class StorageProvider implements ThrowingSupplier {

    private final Context context;

    private StorageProvider(Context context) {
        this.context = context;
    }

    static StorageProvider create(Context context) {
        return new StorageProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readStorageInfo(context);
    }
}
