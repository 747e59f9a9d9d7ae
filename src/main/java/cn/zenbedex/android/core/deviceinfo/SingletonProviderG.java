/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueG()
 * afresh and returns its result unchanged.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderG implements ThrowingSupplier {

    private static SingletonProviderG INSTANCE = new SingletonProviderG();

    static SingletonProviderG instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ConfigManager.readValueG();
    }
}
