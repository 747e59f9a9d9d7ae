/*
 * Three payment-page service calls, each building a URL and a parameter map for one service name
 * and sending it through requestLegacy with the matching reply bean. The caller's string becomes
 * the whole "params" entry, and results come back only through the listener or errorListener. No
 * fields are kept, so the calls are independent of each other.
 */
package com.rendanix.global.manager.payment;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class PayInfoApi {

    /**
     * 加载订单支付信息
     *
     * @param orderIds
     */
    public static void loadMergePayInfo(LifecycleTransformer lifecycle, String orderIds, Callbacks.ResponseListener<OrderPayInfoBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.merge.pay.info.load.optimize");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.merge.pay.info.load.optimize");
        // orderIds is sent as the raw params string, not wrapped in a JSON object, so it must
        // already be in the form the service expects.
        paramsMap.put("params", orderIds);
        HttpRequestHelper.create().requestLegacy(1, url, OrderPayInfoBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 获取支付方式
     *
     * @param addressId
     */
    public static void loadPayMethods(LifecycleTransformer lifecycle, String addressId, Callbacks.ResponseListener<PaymentsBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.pay.method.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.pay.method.get");
        // addressId likewise becomes the whole params value, with no JSON built around it.
        paramsMap.put("params", addressId);
        HttpRequestHelper.create().requestLegacy(1, url, PaymentsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 加载支付公告
     *
     * @param args
     */
    public static void loadPayAnnouncement(LifecycleTransformer lifecycle, String args, Callbacks.ResponseListener<PayAnnouncementBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.announcement.getByType");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.announcement.getByType");
        // args is forwarded unchanged, and the reply is parsed as PayAnnouncementBean.
        paramsMap.put("params", args);
        HttpRequestHelper.create().requestLegacy(1, url, PayAnnouncementBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
