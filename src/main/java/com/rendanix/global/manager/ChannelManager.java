package com.rendanix.global.manager;

/**
 * Reads the remote switches and texts of the loading config (the bmms list) by name; the values
 * are LoadingConfigManager's.
 */
public final class ChannelManager {

    private ChannelManager() {
    }

    /**
     * The value named key, "" when there is none.
     */
    public static String getConfig(String key) {
        return LoadingConfigManager.getConfigValue(key);
    }

    public static String getValue(String key) {
        return LoadingConfigManager.getConfigValue(key);
    }

    /**
     * The value named key, defaultValue when there is none or it is empty.
     */
    public static String getValue(String key, String defaultValue) {
        return LoadingConfigManager.getConfigValueOrDefault(key, defaultValue);
    }
}
