/*
 * Stateless supplier shared through one static instance; each get calls ConfigManager.readValueH()
 * afresh and lets anything it throws pass through.
 */
package cn.zenbedex.android.core.deviceinfo;

import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;

final class SingletonProviderH implements ThrowingSupplier {

    private static SingletonProviderH INSTANCE = new SingletonProviderH();

    static SingletonProviderH instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return ConfigManager.readValueH();
    }
}
