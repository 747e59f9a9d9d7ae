/*
 * In-memory cache of IM config responses keyed by a string; nothing is persisted, so entries last
 * only as long as the process. A second put under the same key replaces the first, and getConfig
 * returns null for an unknown key.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;

import java.util.HashMap;
import java.util.Map;

public final class IMConfigCache {
    private static volatile IMConfigCache instance;
    private Map<String, IMConfigResponse> configMap = new HashMap();

    private IMConfigCache() {
        configMap.clear();
    }

    public static IMConfigCache getInstance() {
        if (instance == null) {
            synchronized (IMConfigCache.class) {
                if (instance == null) {
                    instance = new IMConfigCache();
                }
            }
        }
        return instance;
    }

    public void putConfig(String configKey, IMConfigResponse data) {
        configMap.put(configKey, data);
    }

    public IMConfigResponse getConfig(String configKey) {
        return configMap.get(configKey);
    }

}
