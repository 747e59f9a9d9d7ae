/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueD()
 * afresh and lets anything it throws pass through.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderD implements ThrowingSupplier {

    private static SingletonProviderD INSTANCE = new SingletonProviderD();

    static SingletonProviderD instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return ConfigManager.readValueD();
    }
}
