/*
 * Sends the tax refund requests: listing refund records, saving an application, and loading one
 * record's detail. Every method uses one method string twice, for the URL under
 * NetworkConfig.servicePath and as the "method" entry. That entry goes into the user parameter map
 * from HttpRequestHelper.buildUserParams with the caller's params string, and the result is handed
 * to requestLegacy with the reply bean class. Results come back only through the listener pair,
 * and the class keeps no state, so ordering such as listing before fetching a detail is up to the
 * caller.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxApplySubmitResponse;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxDetailResponse;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 退税相关api
 */

public class RefundTaxApi {

    /*
     * 获取退税列表
     * */
    public static void listRefundTax(LifecycleTransformer lifecycleProvider,
                                     String params,
                                     Callbacks.ResponseListener<RefundTaxListResponseBean> listener,
                                     Callbacks.ErrorListener errorListener) {

        // The list comes back as RefundTaxListResponseBean; any paging or filters must already be
        // in params, since nothing is added here.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.settle.list");

        // buildUserParams supplies the user fields, and the puts below override any "method" or
        // "params" keys it set.
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.settle.list");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                RefundTaxListResponseBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 保存退税申请
     * */
    public static void saveRefundTaxApply(LifecycleTransformer lifecycleProvider,
                                          String params,
                                          Callbacks.ResponseListener<RefundTaxApplySubmitResponse> listener,
                                          Callbacks.ErrorListener errorListener) {

        // Saves an application and so changes server state; the reply is parsed as
        // RefundTaxApplySubmitResponse, and a repeated call is not known to be harmless.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.settle.save");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.settle.save");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                RefundTaxApplySubmitResponse.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 获取退税明细
     * */
    public static void fetchRefundTaxDetail(LifecycleTransformer lifecycleProvider,
                                            String params,
                                            Callbacks.ResponseListener<RefundTaxDetailResponse> listener,
                                            Callbacks.ErrorListener errorListener) {

        // One record's detail is parsed as RefundTaxDetailResponse; params must identify the
        // record, as this method adds nothing of its own.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.settle.detail");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.settle.detail");
        requestParams.put("params", params);

        // requestLegacy takes the reply class and both listeners; the result goes to listener or
        // errorListener and is never returned here.
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                RefundTaxDetailResponse.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

}
