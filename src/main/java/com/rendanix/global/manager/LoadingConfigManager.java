/*
 * Keeps loading-page configuration as a name-to-value map filled from the LoadingAdBean that
 * AppInitializer's app utils cache under CACHE_KEY, and caches the channel activity that matches
 * this app's channel. The map loads lazily: getConfigMap reads the cache whenever the map is
 * empty, and the static lookups go through getConfigMap, so callers can ask for values before any
 * explicit load.
 */
package com.rendanix.global.manager;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.utils.ChannelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: loading 页相关的业务处理类
 */

public final class LoadingConfigManager {

    public static final String CACHE_KEY = "LoadingConfigCache";//cache缓存key

    private static volatile LoadingConfigManager instance;

    /**
     * 存储配置数据
     */
    private Map<String, String> configMap = new HashMap<>();

    private LoadingConfigManager() {
    }

    public static LoadingConfigManager getInstance() {
        if (null == instance) {
            synchronized (LoadingConfigManager.class) {
                if (null == instance) {
                    instance = new LoadingConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过 bms 的name获取这个配置项的value
     *
     * @param name         bms的name
     * @param defaultValue 如果没找到则默认的值
     */
    public static String getConfigValueOrDefault(String name, String defaultValue) {
        Map<String, String> configMap = getInstance().getConfigMap();

        if (null != configMap && configMap.containsKey(name)) {
            String configValue = configMap.get(name);
            // An empty value counts as missing. Example: a name mapped to "" returns the default,
            // while a name mapped to "5" returns "5".
            if (!TextUtils.isEmpty(configValue)) {
                return configValue;
            }
        }
        return defaultValue;
    }

    /**
     * 根据key获取相关的值，默认为空字符串
     *
     * @param name bms的name
     */
    public static String getConfigValue(String name) {
        return getConfigValueOrDefault(name, "");
    }

    /**
     * 从缓存中 加载配置
     */
    public void loadConfigFromCache() {

        LoadingAdBean sAdBaseBean = (LoadingAdBean) AppInitializer.getAppUtils().getCache(CACHE_KEY);

        if (null != sAdBaseBean && null != sAdBaseBean.data) {
            updateConfigMap(sAdBaseBean.data.bmms);
        }
    }

    /**
     * 批量更新配置
     *
     * @param mAdListBean 配置列表
     */
    public void updateConfigMap(List<LoadingAdBean.Bmms> mAdListBean) {
        // A null or empty list leaves the current map as it is. Otherwise the map is rebuilt from
        // only the items whose isAndroid is "1", so entries for other platforms never appear.
        if (null != mAdListBean && mAdListBean.size() > 0) {
            configMap.clear();
            for (LoadingAdBean.Bmms item : mAdListBean) {
                if (!TextUtils.isEmpty(item.isAndroid) && item.isAndroid.equals("1")) {
                    configMap.put(item.name, item.value);
                }
            }
        }
    }

    public Map<String, String> getConfigMap() {
        // When the cache is absent or holds no Android items, the map stays empty and each call
        // tries the cache again.
        if (null == configMap || configMap.isEmpty()) {
            loadConfigFromCache();
        }

        return configMap;
    }


    public void saveChannelAct(Context mContext, List<ChannelLoadingBean.DataBean.ChannelAct> mChannelAct) {
        if (null == mChannelAct) return;
        for (ChannelLoadingBean.DataBean.ChannelAct item : mChannelAct) {
            // Only the first entry whose channel equals this app's channel is cached under
            // "mChannelAct", where getChannelAct reads it; when nothing matches, the previously
            // cached value stays.
            if (ChannelUtils.getChannel(mContext).equals(item.channel)) {
                AppInitializer.getAppUtils().putCache("mChannelAct", item);
                return;
            }
        }
    }

    public ChannelLoadingBean.DataBean.ChannelAct getChannelAct() {
        return (ChannelLoadingBean.DataBean.ChannelAct) AppInitializer.getAppUtils().getCache("mChannelAct");
    }
}
