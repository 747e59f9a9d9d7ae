/*
 * Places an order and pays it at zero amount through two static calls to the remote trade service.
 * Both calls fill the user parameter map with a method name and the caller's params, resolve the
 * URL from that same name, and parse the reply into AddOrderZeroBean. The calls are independent
 * here, so any link between the created order and the payment must be carried by the caller inside
 * params.
 */
package com.rendanix.global.manager.order;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 零元购
 */
public class ZeroOrderRequests {

    /**
     * Creates the order described entirely by the caller's params string.
     */
    public static void addOrder(LifecycleTransformer lifecycle, String params,
                                Callbacks.ResponseListener<AddOrderZeroBean> listener, Callbacks.ErrorListener errorListener) {
        // Here the map is filled before the URL is built; the two steps do not depend on each
        // other, so their order has no effect.
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "amg.mobile.global.trade.order.add.opt");
        paramMap.put("params", params);
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "amg.mobile.global.trade.order.add.opt");
        HttpRequestHelper.create().requestLegacy(1, url,
                AddOrderZeroBean.class, null, paramMap, listener,
                errorListener, lifecycle);
    }

    /**
     * Payment reuses AddOrderZeroBean as its reply type, so listeners for both calls share one
     * type.
     */
    public static void payZero(LifecycleTransformer lifecycle, String params,
                               Callbacks.ResponseListener<AddOrderZeroBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "amg.mobile.global.trade.orders.pay.zero");
        paramMap.put("params", params);
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "amg.mobile.global.trade.orders.pay.zero");
        HttpRequestHelper.create().requestLegacy(1, url,
                AddOrderZeroBean.class, null, paramMap, listener,
                errorListener, lifecycle);
    }
}
