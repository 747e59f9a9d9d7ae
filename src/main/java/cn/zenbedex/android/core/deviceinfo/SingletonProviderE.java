/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueE()
 * afresh and lets anything it throws pass through.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderE implements ThrowingSupplier {

    private static SingletonProviderE INSTANCE = new SingletonProviderE();

    static SingletonProviderE instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return ConfigManager.readValueE();
    }
}
