/*
 * Three delivery reads for orders: a list, one delivery's detail and its tracking record. Each
 * method resolves a URL from its method string, adds that string and the caller's JSON params to
 * the user parameter map, and sends through requestLegacy, with the reply typed as
 * DeliverOrderBean, DeliverOrderDetailBean or DeliverOrderLogisticsInfoBean. None builds or checks
 * its body and none sets a request type, so callers own the JSON format for each call. The three
 * calls are independent; nothing here requires them in any order.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 物流列表，详情，追踪
 */
public class DeliverOrderApi {

    /**
     * param is forwarded as is, so its JSON text is the whole body beside the user parameters.
     */
    public static void getDeliveryOrders(LifecycleTransformer provider, String param,
                                         Callbacks.ResponseListener<DeliverOrderBean> listener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.trade.checkout.getDelivery.list");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.trade.checkout.getDelivery.list");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, DeliverOrderBean.class, null, map, listener,
                errorListener, provider);
    }

    public static void getDeliveryOrderDetail(LifecycleTransformer provider, String param,
                                              Callbacks.ResponseListener<DeliverOrderDetailBean> listener,
                                              Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.trade.checkout.getDelivery.detail");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.trade.checkout.getDelivery.detail");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, DeliverOrderDetailBean.class, null, map, listener,
                errorListener, provider);
    }

    /**
     * Tracking replies use DeliverOrderLogisticsInfoBean, a different type from the detail call,
     * so a listener for one cannot be passed to the other.
     */
    public static void getOrderTrack(LifecycleTransformer provider, String param,
                                     Callbacks.ResponseListener<DeliverOrderLogisticsInfoBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.trade.checkout.orderTrack.get");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.trade.checkout.orderTrack.get");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, DeliverOrderLogisticsInfoBean.class, null, map, listener,
                errorListener, provider);
    }
}
