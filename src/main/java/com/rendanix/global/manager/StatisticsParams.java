/*
 * Singleton that holds one shared map of statistics parameters, whose keys are the KEY_ constants
 * and whose page type values come from PageType. putParams replaces the map contents wholesale,
 * and getParams hands out the live map.
 */
package com.rendanix.global.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计数据参数
 *
 */

public final class StatisticsParams {

    /**
     * 页面位置类型，参考{@link PageType}
     */
    public static final String KEY_PAGE_TYPE = "pageType";

    /**
     * 店铺ID
     */
    public static final String KEY_SHOP_ID = "shopId";

    /**
     * mwKey
     */
    public static final String KEY_MW_KEY = "mwKey";

    /**
     * 是否登录
     */
    public static final String KEY_IS_LOGIN = "isLogin";

    /**
     * 是否新用户
     */
    public static final String KEY_IS_NEW_USER = "isNewuser";

    /**
     * APP渠道
     */
    public static final String KEY_CHANNEL = "channel";

    /**
     * 统计参数
     */
    private Map<String, String> params = new HashMap<>();

    private static StatisticsParams instance;

    private StatisticsParams() {

    }

    public static StatisticsParams getInstance() {

        // Locks on every call, not only the first, so creation and retrieval are both serialized.
        synchronized (StatisticsParams.class) {

            if (null == instance) {
                instance = new StatisticsParams();
            }

            return instance;
        }
    }

    /***
     * 获取参数
     */
    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so edits by the caller change the shared parameters.
        return params;
    }

    /***
     * 替换统计参数，传入为空时不做处理
     */
    public void putParams(Map<String, String> mParams) {

        // A null or empty map is ignored, so clearParams is the only way to empty the parameters.
        if (null == mParams || mParams.size() <= 0) {
            return;
        }
        params.clear();
        params.putAll(mParams);
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * 数量
     */
    public static final String KEY_COUNT = "count";

    /**
     * 页面位置类型
     */
    public enum PageType {
        HOME_PAGE("homeIndex"),// 首页
        WEB_PAGE("activityDetail"), // 活动页
        PRODUCT_DETAIL_PAGE("productDetail"), // 商品详情页
        SHOP_HOME_PAGE("shopIndex"); // 店铺首页

        private String value;

        PageType(String value) {
            this.value = value;
        }

        /**
         * The string form used for KEY_PAGE_TYPE, such as "homeIndex" for HOME_PAGE.
         */
        public String getValue() {
            return value;
        }
    }
}
