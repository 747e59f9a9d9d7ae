/*
 * Supplies the value from ConfigManager.getAltValue through one shared instance, querying
 * ConfigManager again on every getValue call.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class AltValueProvider implements ThrowingSupplier {

    private static AltValueProvider INSTANCE = new AltValueProvider();

    static AltValueProvider getInstance() {

        return INSTANCE;
    }

    @Override
    public Object getValue() {
        return ConfigManager.getAltValue();
    }
}
