/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueC()
 * afresh and returns its result unchanged.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderC implements ThrowingSupplier {

    private static SingletonProviderC INSTANCE = new SingletonProviderC();

    static SingletonProviderC instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ConfigManager.readValueC();
    }
}
