/*
 * Holds a Context and on each get returns ConfigManager.readSensorInfo for it; the private
 * constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SensorProvider implements ThrowingSupplier {
    private Context context;

    private SensorProvider(Context context) {
        this.context = context;
    }

    public static SensorProvider create(Context context) {
        return new SensorProvider(context);
    }

    @Override
    public Object get() {
        return ConfigManager.readSensorInfo(context);
    }
}
