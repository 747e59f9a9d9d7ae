/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueB()
 * afresh and returns its result unchanged.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderB implements ThrowingSupplier {

    private static SingletonProviderB INSTANCE = new SingletonProviderB();

    static SingletonProviderB instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ConfigManager.readValueB();
    }
}
