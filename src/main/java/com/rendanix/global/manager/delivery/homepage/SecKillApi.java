/*
 * Fetches flash-sale data in two forms: the full seckill product list, and the seckill block shown
 * on the home page. Each adds its method name and the caller's params string to the user
 * parameters. The product list uses requestLegacy with a listener pair, the home block uses
 * request with one BaseResponseCallback, and neither sets a request type.
 */
package com.rendanix.global.manager.delivery.homepage;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 秒杀
 */

public final class SecKillApi {

    /**
     * The reply is parsed into SecKillProductBean and delivered to the listener, or the error
     * listener on failure.
     */
    public static void getSecKillProducts(LifecycleTransformer lifecycle, String params,
                                          Callbacks.ResponseListener<SecKillProductBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.secKillActivity.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.index.secKillActivity.get");
        parameters.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                SecKillProductBean.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * The home block uses a different service method from the product list and parses into
     * HomeRecomSeckillBean; callers choose this variant when they hold a BaseResponseCallback.
     */
    public static void getHomeSecKill(LifecycleTransformer lifecycle, String params,
                                      BaseResponseCallback<HomeRecomSeckillBean> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.mobileSecKill.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.index.mobileSecKill.get");
        parameters.put("params", params);
        HttpRequestHelper.create().request(1, url,
                HomeRecomSeckillBean.class, null, parameters, callback, lifecycle);
    }
}
