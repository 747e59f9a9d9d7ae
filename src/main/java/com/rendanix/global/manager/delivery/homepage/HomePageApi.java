/*
 * Collects the home-page requests: main page data, general products, country pavilions, red-packet
 * share and the activity button. Each call derives its URL from a service method name, adds that
 * name and a params string to the user parameters, and sends the request. getHomePage alone uses
 * request with one BaseResponseCallback; the rest use requestLegacy with a listener pair. Request
 * types differ per call: 0 for the main page, 600 for countries and red packets, 300 for the
 * activity button, and none set for general products.
 */
package com.rendanix.global.manager.delivery.homepage;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 首页
 */

public final class HomePageApi {

    /**
     * 首页数据
     */
    public static void getHomePage(LifecycleTransformer lifecycle, String params,
                                   BaseResponseCallback<HomePageBean> callback) {
        // The versioned method name appears twice, in the URL and in the "method" field, so a
        // change to one must be made to the other.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.recommend.getNewIndexBase.v2");
        Map<String, String> tempParams = HttpRequestHelper.buildUserParams();
        tempParams.put("method", "bubugao.mobile.global.index.recommend.getNewIndexBase.v2");
        tempParams.put("params", params);
        // Request type 0 is set explicitly before sending; params is the caller's prebuilt string,
        // stored unchanged.
        HttpRequestHelper.create().setRequestType(0)
                .request(1, url, HomePageBean.class, null, tempParams, callback, lifecycle);
    }

    /**
     * 首页普通商品：）
     */
    public static void getNormalProducts(LifecycleTransformer lifecycle, String params,
                                         Callbacks.ResponseListener<NormalProductBean> listener, Callbacks.ErrorListener errorListener) {
        // No setRequestType call is chained here, so this request keeps whatever type the helper
        // returned by create() carries.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.product.getGeneralProduct");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.index.product.getGeneralProduct");
        parameters.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                NormalProductBean.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * 首页的国家馆
     */
    public static void getGlobeCountries(LifecycleTransformer lifecycle, String params,
                                         Callbacks.ResponseListener<GlobeCountryBean> listener, Callbacks.ErrorListener errorListener) {
        // Country pavilion data is parsed into GlobeCountryBean; the caller supplies the full
        // params string.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.recommend.getCountry");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.index.recommend.getCountry");
        parameters.put("params", params);
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url,
                GlobeCountryBean.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * 首页红包
     */
    public static void getRedPacketShare(LifecycleTransformer lifecycle, String params,
                                         Callbacks.ResponseListener<RedPacketBean> listener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.member.share.first");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.trade.member.share.first");
        parameters.put("params", params);
        // Shares request type 600 with the country call; the reply is parsed into RedPacketBean.
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url,
                RedPacketBean.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * 获取首页活动按钮信息
     */
    public static void getActivityDetail(LifecycleTransformer lifecycle,
                                         Callbacks.ResponseListener<ActivityDetailBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.actBtn.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.index.actBtn.get");
        // The activity button call has no inputs, so it sends "{}" as params, like CouponApi.
        parameters.put("params", new JsonObject().toString());
        HttpRequestHelper.create().setRequestType(300).requestLegacy(1, url,
                ActivityDetailBean.class, null, parameters, listener, errorListener, lifecycle);
    }

}
