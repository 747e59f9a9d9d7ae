/*
 * Static helpers for two delivery-order calls that share one pattern. Each builds the service URL
 * from NetworkConfig.servicePath and a method name, and starts from the user parameter map of
 * HttpRequestHelper. It then adds that same method name and the caller's JSON under "params", and
 * hands everything to requestLegacy with the response class, both callbacks and the caller's
 * lifecycle transformer. createDeliveryId parses into CreateDeliveryBean, and getDeliveryDetail
 * parses into DeliverOrderDetailBean.
 */
package com.rendanix.global.ui.activity.distribution;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.CreateDeliveryBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class DeliveryApi {

    /**
     * 获取送货单号
     *
     * @param lifecycle
     * @param json
     * @param responseListener
     * @param errorListener
     */
    public static void createDeliveryId(
            LifecycleTransformer lifecycle,
            String json,
            Callbacks.ResponseListener<CreateDeliveryBean> responseListener,
            Callbacks.ErrorListener errorListener) {

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.checkout.getDeliveryId");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        // The same method string appears in the URL and as the "method" parameter.
        params.put("method", "amg.mobile.global.trade.checkout.getDeliveryId");
        params.put("params", json);
        // The result or error comes back only through the two listeners; the lifecycle transformer
        // is passed last.
        HttpRequestHelper.create().requestLegacy(1, url, CreateDeliveryBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 获取送货单详情
     *
     * @param lifecycle
     * @param json
     * @param responseListener
     * @param errorListener
     */
    public static void getDeliveryDetail(
            LifecycleTransformer lifecycle,
            String json,
            Callbacks.ResponseListener<DeliverOrderDetailBean> responseListener,
            Callbacks.ErrorListener errorListener) {

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.checkout.getDelivery.detail");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.checkout.getDelivery.detail");
        params.put("params", json);
        HttpRequestHelper.create().requestLegacy(1, url, DeliverOrderDetailBean.class, null, params, responseListener, errorListener, lifecycle);
    }
}
