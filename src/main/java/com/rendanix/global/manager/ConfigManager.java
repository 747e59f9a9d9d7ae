/*
 * Process-wide store of two string-to-string configuration maps built from a loading-ad response:
 * one from Bmms entries flagged for Android, one from Global key/value pairs. Callers get the
 * lazily created instance, load each list through its setter, then read the maps through getters
 * that return the live maps, not copies. It also keeps an update flag, an ad-tracking flag and a
 * public flag for a failed first data load.
 */
package com.rendanix.global.manager;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: ConfigManager

 * Description: 保存配置信息

 */

public class ConfigManager {

    /**
     * 单例
     */
    private static ConfigManager mConFigManagerInstance;
    /**
     * 是否更新
     */
    private boolean isUpdate = true;
    /**
     * 是否支持广告跟踪
     */
    private boolean adTrakcingSwitch = false;

    /**
     * 是否是第一次启动时，请求数据失败
     */
    public boolean isFirstGetDataFailure = false;

    /**
     * 保存Android端配置的map
     */
    private Map<String, String> sDataMap = new HashMap<String, String>();

    /**
     * c端配置
     */
    private Map<String, String> sGlobalDataMap = new HashMap<String, String>();

    /**
     * Builds the instance on the first call; every later call returns that same object.
     */
    public static ConfigManager getInstance() {
        if (mConFigManagerInstance == null) {
            mConFigManagerInstance = new ConfigManager();
        }
        return mConFigManagerInstance;
    }

    private ConfigManager() {

    }

    /**
     * A null list leaves the previous map as it was; any non-null list, even an empty one, clears
     * and rebuilds it. Only entries whose isAndroid is exactly "1" are kept, and a repeated name
     * keeps its last value.
     */
    public void setInitBmms(List<LoadingAdBean.Bmms> initBmmsList) {
        if (initBmmsList != null) {
            sDataMap.clear();
            for (LoadingAdBean.Bmms bmms : initBmmsList) {
                if (!TextUtils.isEmpty(bmms.isAndroid) && bmms.isAndroid.equals("1")) {
                    sDataMap.put(bmms.name, bmms.value);
                }
            }
        }

    }

    public void setInitGlobal(List<LoadingAdBean.Global> initGlobalList) {
        if (initGlobalList != null) {
            sGlobalDataMap.clear();
            for (LoadingAdBean.Global global : initGlobalList) {
                // Entries with a null or empty key are skipped; a repeated key keeps the last
                // value seen.
                if (!TextUtils.isEmpty(global.paramKey)) {
                    sGlobalDataMap.put(global.paramKey, global.paramValue);
                }
            }
        }

    }

    public Map<String, String> getConfigManagerMap() {
        return sDataMap;
    }

    public Map<String, String> getGlobalConfigManagerMap() {
        return sGlobalDataMap;
    }


    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setAdTrakcingSwitch(boolean adTrakcingSwitch) {
        this.adTrakcingSwitch = adTrakcingSwitch;
    }

}
