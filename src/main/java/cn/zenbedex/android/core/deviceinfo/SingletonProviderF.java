/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueF()
 * afresh and lets anything it throws pass through.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderF implements ThrowingSupplier {

    private static SingletonProviderF INSTANCE = new SingletonProviderF();

    static SingletonProviderF instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return ConfigManager.readValueF();
    }
}
