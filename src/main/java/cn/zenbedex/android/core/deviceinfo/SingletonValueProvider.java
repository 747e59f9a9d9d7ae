/*
 * Supplies ConfigManager.getSingletonValue through one shared instance from getInstance; every
 * getValue call queries ConfigManager again rather than caching the result.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonValueProvider implements ThrowingSupplier {

    private static SingletonValueProvider INSTANCE = new SingletonValueProvider();

    static SingletonValueProvider getInstance() {

        return INSTANCE;
    }

    @Override
    public Object getValue() {
        return ConfigManager.getSingletonValue();
    }
}
