/*
 * Fetches recommended products for the home page through one static call. The caller's params
 * string and the recommend method name go into the user parameter map, and the same name resolves
 * the service URL. requestLegacy then parses the reply into RecommendProductBean for the listener,
 * or reports failure to errorListener.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 首页推荐产品
 */

public class RecommendProductRequests {
    /**
     * 全球购首页推荐产品信息
     */
    public static void getRecommendProduct(LifecycleTransformer lifecycle, String params,
                                           Callbacks.ResponseListener<RecommendProductBean> listener,
                                           Callbacks.ErrorListener errorListener) {
        // The method name here and under "method" below must be kept identical.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.index.recommend.getProduct");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.index.recommend.getProduct");
        paramMap.put("params", params);
        // All request content beyond "method" comes from the caller's params string.
        HttpRequestHelper.create().requestLegacy(1, url,
                RecommendProductBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
