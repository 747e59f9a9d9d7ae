/*
 * Wraps three internal promo-code service methods: fetching codes, exchanging one, and generating
 * a share code. Each method fills the map from buildUserParams with its method string and the
 * caller's params text. Each then calls requestLegacy with a different response bean, so every
 * listener must be typed to match its method.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.DiscountCodeBean;
import com.rendanix.global.manager.bean.usercenter.DiscountShareBean;
import com.rendanix.global.manager.bean.usercenter.ExchangeDiscountBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class PromoCodeApi {
    /**
     * The reply is parsed into DiscountCodeBean. param must already be JSON text, because it is
     * stored without changes.
     */
    public static void getDiscountCode(LifecycleTransformer lifecycle, String param,
                                       Callbacks.ResponseListener<DiscountCodeBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.internalPromoCode.get");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.trade.internalPromoCode.get");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, DiscountCodeBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * An exchange reply is parsed into ExchangeDiscountBean and not DiscountCodeBean. Handlers for
     * these two calls are therefore not interchangeable.
     */
    public static void exchangeDiscountCode(LifecycleTransformer lifecycle, String param,
                                       Callbacks.ResponseListener<ExchangeDiscountBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.internalPromoCode.exchange");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.trade.internalPromoCode.exchange");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, ExchangeDiscountBean.class, null, params, responseListener, errorListener, lifecycle);
    }
    
    /**
     * The share-code reply is parsed into DiscountShareBean. Its method string is the only one
     * here with the extra shareCode segment, and it is used for both the URL and the "method"
     * entry.
     */
    public static void generateShareCode(LifecycleTransformer lifecycle, String param,
                                            Callbacks.ResponseListener<DiscountShareBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.internalPromoCode.shareCode.gen");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.trade.internalPromoCode.shareCode.gen");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, DiscountShareBean.class, null, params, responseListener, errorListener, lifecycle);
    }

}
