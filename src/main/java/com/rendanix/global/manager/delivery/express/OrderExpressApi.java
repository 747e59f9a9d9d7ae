/*
 * Requests logistics tracking for one order and delivers the parsed OrderExpressBean or an error
 * to the given listeners, with the lifecycle transformer passed through to the helper.
 */
package com.rendanix.global.manager.delivery.express;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 查询物流信息
 */

public final class OrderExpressApi {

    public static void queryOrderExpress(LifecycleTransformer lifecycle, String orderNo,
                                         Callbacks.ResponseListener<OrderExpressBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.list.query");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.order.list.query");
        // The order number is stored unchanged as the "params" value, not wrapped in JSON, so the
        // caller must pass it in the exact form the service method reads.
        params.put("params", orderNo);
        HttpRequestHelper.create().requestLegacy(1, url, OrderExpressBean.class, null, params, listener, errorListener, lifecycle);
    }

}
