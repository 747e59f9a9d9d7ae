/*
 * Contract the host app implements so this module can read app and device identity, pass user
 * credentials back, open pages, sign request parameters and log tracking events.
 */
package com.rendanix.weidian;

import android.content.Context;

import java.util.Map;

public interface AppHostBridge {
    String getAppKey();
    String getChannel();
    String getDeviceId();
    String getVersionName();
    int getVersionCode();
    void setUserId(String userId);
    void setToken(String token);

    void openPage(Context context, String path, String params, boolean isLogin);
    Map<String, String> signParams(Map<String, String> params);
    void trackEvent(Map<String, Object> params, String page, String action);
}
