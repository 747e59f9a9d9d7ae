/*
 * Fetches brand information from the remote service with one static call. The call wraps the
 * caller's params string in the user parameter map and names the brand-info method both in the URL
 * and in the "method" entry. requestLegacy then parses the reply into BrandMessageBean for the
 * listener.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.BrandMessageBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 品牌信息
 */

public final class BrandInfoRequests {
    /**
     * Nothing is returned; the result arrives only through listener or errorListener.
     */
    public static void getBrandInfo(LifecycleTransformer lifecycle, String params,
                                    Callbacks.ResponseListener<BrandMessageBean> listener,
                                    Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.brand.brandInfo.get");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.brand.brandInfo.get");
        paramMap.put("params", params);
        // The null fourth argument and the request code match every other call in these request
        // classes.
        HttpRequestHelper.create().requestLegacy(1, url,
                BrandMessageBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
