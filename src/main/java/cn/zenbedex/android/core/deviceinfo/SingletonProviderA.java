/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueA()
 * afresh and lets anything it throws pass through.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderA implements ThrowingSupplier {

    private static SingletonProviderA INSTANCE = new SingletonProviderA();

    static SingletonProviderA instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return ConfigManager.readValueA();
    }
}
