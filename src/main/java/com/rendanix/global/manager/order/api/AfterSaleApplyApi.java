/*
 * Sends the requests behind the after-sale application list: one fetches the list, the other
 * cancels a single application. Each method uses one method string twice, to build the service URL
 * under NetworkConfig.servicePath and as the "method" entry of the parameter map. It adds the
 * caller's params string unchanged and passes everything to HttpRequestHelper.requestLegacy, which
 * reports the parsed bean or an error to the given listeners. The class holds no state, so the
 * calls can be made in any order.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Description: 售后申请列表 API
 */
public final class AfterSaleApplyApi {

    /**
     * Nothing is returned: the list arrives as an AfterSaleApplyListBean through listener, or a
     * failure through errorListener.
     */
    public static void fetchApplyList(LifecycleTransformer lifecycleProvider,
                                      String params,
                                      Callbacks.ResponseListener<AfterSaleApplyListBean> listener,
                                      Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.all.get");

        // The map starts from buildUserParams, so the user fields it supplies go out with the
        // call; "method" and "params" are put afterwards and replace any same-named keys it held.
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.all.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleApplyListBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * Same request shape as fetchApplyList with the cancel method string, and the reply is parsed
     * as AfterSaleApplyCancelBean.
     */
    public static void cancelApply(LifecycleTransformer lifecycleProvider,
                                   String params,
                                   Callbacks.ResponseListener<AfterSaleApplyCancelBean> listener,
                                   Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.cancel");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.cancel");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleApplyCancelBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }


}
