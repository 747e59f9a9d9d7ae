/*
 * Holds a Context and on each get returns ConfigManager.readFileInfo for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class FileProvider2 implements ThrowingSupplier {

    private final Context context;

    private FileProvider2(Context context) {
        this.context = context;
    }

    static FileProvider2 create(Context context) {
        return new FileProvider2(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readFileInfo(context);
    }
}
