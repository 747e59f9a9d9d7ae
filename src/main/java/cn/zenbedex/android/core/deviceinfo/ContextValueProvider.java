/*
 * Wraps a Context in a ThrowingSupplier: create stores the context, and every getValue call passes
 * that same context to ConfigManager.getContextValue and returns its result.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class ContextValueProvider implements ThrowingSupplier {

    private final Context mContext;

    private ContextValueProvider(Context context) {
        mContext = context;
    }

    static ContextValueProvider create(Context context) {

        return new ContextValueProvider(context);
    }

    @Override
    public Object getValue() {
        return ConfigManager.getContextValue(mContext);
    }
}
