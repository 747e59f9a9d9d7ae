/*
 * Sends the requests used on an after-sale application's detail view: loading the application,
 * adding return logistics, and loading the return address with logistics data. Every method
 * follows one pattern. A method string names both the URL path and the "method" parameter, the
 * user parameter map from HttpRequestHelper gets that string plus the caller's params, and
 * requestLegacy parses the reply into the bean class given. Results reach the caller only through
 * the two listeners, and the LifecycleTransformer is passed through so the request can follow the
 * caller's lifecycle.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Description: 售后明细相关API
 */
public final class AfterSaleDetailApi {

    /**
     * Loads one application; the params string is sent as built by the caller, with no checks
     * here, and the reply is parsed as AfterSaleDetailBean.
     */
    public static void fetchApplyDetail(LifecycleTransformer lifecycleProvider,
                                        String params,
                                        Callbacks.ResponseListener<AfterSaleDetailBean> listener,
                                        Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.one.get");

        // The method string here must match the one in the URL above; changing only one of them
        // would send a map whose "method" entry disagrees with the path.
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.one.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleDetailBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }


    /**
     * Adds logistics to an application. Unlike the read calls, this one changes server state, so
     * repeating it is not known to be harmless; the reply is parsed as
     * AfterSaleDetailAddExpressBean.
     */
    public static void addLogistics(LifecycleTransformer lifecycleProvider,
                                    String params,
                                    Callbacks.ResponseListener<AfterSaleDetailAddExpressBean> listener,
                                    Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.logistices.add");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.logistices.add");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleDetailAddExpressBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * Fetches the return address together with logistics data in one call, parsed as
     * AfterSaleDetailReturnAddressAndExpressBean.
     */
    public static void loadReturnAddress(LifecycleTransformer lifecycleProvider,
                                         String params,
                                         Callbacks.ResponseListener<AfterSaleDetailReturnAddressAndExpressBean> listener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.logistices.load");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.logistices.load");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleDetailReturnAddressAndExpressBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

}
