package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class ContextInfoProvider implements ThrowingSupplier {

    private final Context context;


    private ContextInfoProvider(Context context) {
        this.context = context;
    }

    static ContextInfoProvider create(Context context) {
        return new ContextInfoProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.getContextInfo(context);
    }
}
