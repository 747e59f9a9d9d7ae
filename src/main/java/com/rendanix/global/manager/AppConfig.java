package com.rendanix.global.manager;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

import java.util.List;

/**
 * The app config that arrives with the loading answer, kept in ConfigManager: the Android switches
 * (bmms), the shared parameters (global) and the update flag.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The switch named key, "" when it is not set.
     */
    public static String get(String key) {
        return getOrDefault(key, "");
    }

    public static String getOrDefault(String key, String defaultValue) {
        String value = ConfigManager.getInstance().getConfigManagerMap().get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public void setBmms(List<LoadingAdBean.Bmms> bmms) {
        ConfigManager.getInstance().setInitBmms(bmms);
    }

    public void setGlobal(List<LoadingAdBean.Global> global) {
        ConfigManager.getInstance().setInitGlobal(global);
    }

    public void setUpdate(boolean update) {
        ConfigManager.getInstance().setUpdate(update);
    }
}
