/*
 * Two calls that ask a service for a payment key, one for merged order payment and one for a
 * deposit recharge. Each resolves its URL, adds "method" and the caller's "params" string to the
 * map from buildUserParams, and sends it through requestLegacy, with the result delivered to the
 * listener.
 */
package com.rendanix.global.manager.payment;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class PayKeyApi {

    /**
     * 获取第三方支付key
     */
    public static void mergePay(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<PayKeyBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.merge.pay");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.merge.pay");
        paramsMap.put("params", params);
        // Both methods parse into PayKeyBean, so one listener type handles the result of either
        // call.
        HttpRequestHelper.create().requestLegacy(1, url, PayKeyBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 押金充值
     */
    public static void rechargeThirdParty(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<PayKeyBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.predeposit.thridpart.recharge");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.predeposit.thridpart.recharge");
        // params is forwarded unchanged, as in mergePay.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, PayKeyBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
