/*
 * A lazily created singleton that forwards every question about the host app to the BiCallback
 * given in init. Nothing is cached, so each call returns the callback's current answer.
 */
package com.seldevan.bi;

import android.content.Context;

import java.util.Map;

/**
 * 宿主应用信息：通过 init 传入的 BiCallback 读取登录状态、用户ID、配置表与扩展信息。
 */
public class AppConfig {

    private static volatile AppConfig instance;

    private BiCallback callback;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                // This is double-checked locking; volatile on instance makes the fully built
                // object visible to other threads.
                if (instance == null) instance = new AppConfig();
            }
        }
        return instance;
    }

    public static void init(Context context, BiCallback callback) {
        // Every getter below dereferences callback, so init must run before any of them.
        getInstance().callback = callback;
    }

    public boolean isLoggedIn() {
        return callback.isLoggedIn();
    }

    public String getUserId() {
        return callback.getUserId();
    }

    public Map<String, String> getConfigMap() {
        return callback.getExtraParams();
    }

    /**
     * 事件参数末段的扩展信息（设备广告标识）
     */
    public String getExtraInfo() {
        return callback.getIdfa();
    }
}
