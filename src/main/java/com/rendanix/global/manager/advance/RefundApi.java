/*
 * Wraps the three predeposit refund calls: loading the refund start page, querying withdrawal
 * records, and submitting a refund request. Each resolves the URL from its method string and adds
 * that string to the user parameter map. The caller's json is forwarded untouched as params, so
 * the caller sets the whole request body. The reply is parsed into the bean class named in each
 * call and delivered to the listeners under the given lifecycle transformer.
 */
package com.rendanix.global.manager.advance;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.advance.AdvanceRefundBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundApplyBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundRecordBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 预存款申请退款
 */

public class RefundApi {

    /**
     * 预存款申请退款--首页接口
     */
    public static void loadRefundIndex(LifecycleTransformer transformer, String json,
                                       Callbacks.ResponseListener<AdvanceRefundBean> responseListener,
                                       Callbacks.ErrorListener errorListener) {
        // The method string selects the endpoint URL and is also sent as the method parameter.
        String method = "bubugao.mobile.global.member.predeposit.refund.index";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        // No paramVo wrapper is added here, unlike most calls in AdvanceApi, so any wrapping must
        // already be in the caller's string.
        params.put("params", json);

        HttpRequestHelper.create().requestLegacy(1, url, AdvanceRefundBean.class,
                null, params, responseListener, errorListener, transformer);
    }

    /**
     * 预存款申请退款--提现查询接口
     */
    public static void loadRefundPages(LifecycleTransformer transformer, String json,
                                       Callbacks.ResponseListener<RefundRecordBean> responseListener,
                                       Callbacks.ErrorListener errorListener) {
        // No paging arguments are added in this method, so any page or filter values must travel
        // inside json.
        String method = "bubugao.mobile.global.member.predeposit.refund.pages";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", json);

        HttpRequestHelper.create().requestLegacy(1, url, RefundRecordBean.class,
                null, params, responseListener, errorListener, transformer);
    }

    /**
     * 预存款申请退款--申请退款接口
     */
    public static void applyRefund(LifecycleTransformer transformer, String json,
                                   Callbacks.ResponseListener<RefundApplyBean> responseListener,
                                   Callbacks.ErrorListener errorListener) {
        // Submitting uses its own method string and parses the reply into RefundApplyBean, a
        // different bean from the index load's AdvanceRefundBean.
        String method = "bubugao.mobile.global.member.predeposit.refund.apply";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", json);

        HttpRequestHelper.create().requestLegacy(1, url, RefundApplyBean.class,
                null, params, responseListener, errorListener, transformer);
    }
}
