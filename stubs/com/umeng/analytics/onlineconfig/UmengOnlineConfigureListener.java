package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for Umeng analytics' online config, written for this project (see MobclickAgent): hears
 * the online parameters when they arrive, which here they never do.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
