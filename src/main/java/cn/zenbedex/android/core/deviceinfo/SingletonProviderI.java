/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueI()
 * afresh and returns its result unchanged.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderI implements ThrowingSupplier {

    private static SingletonProviderI INSTANCE = new SingletonProviderI();

    static SingletonProviderI instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ConfigManager.readValueI();
    }
}
