package com.rendanix.parallelcar;

import com.rendanix.tools.storage.BaseStorage;

/**
 * The car module's message hub: screens register as observers and receive a KeyValuePair
 * (action, data) for each event (see BaseStorage).
 */
public final class AppObserverHub extends BaseStorage {

    private static volatile AppObserverHub instance = null;

    public static AppObserverHub getInstance() {
        if (instance == null) {
            synchronized (AppObserverHub.class) {
                if (instance == null) {
                    instance = new AppObserverHub();
                }
            }
        }
        return instance;
    }
}
