/*
 * Holds package-related calls; queryPackages sends the track request that returns a package list.
 * It builds the URL under NetworkConfig.servicePath from the method string and puts that string as
 * "method" into the user parameter map along with the caller's params. It then calls
 * requestLegacy, which reports a PackagesListBean or an error to the listeners.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesCountBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 包裹相关api
 */

public class PackagesApi {

    /**
     * 获取包裹列表
     */
    public static void queryPackages(LifecycleTransformer lifecycleProvider,
                                     String params,
                                     Callbacks.ResponseListener<PackagesListBean> listener,
                                     Callbacks.ErrorListener errorListener) {

        // The "amg" form of the track method string; OrderDetailApi.trackOrder uses a "bubugao"
        // form and parses into OrderTrackInfoBean, while here the reply is parsed as
        // PackagesListBean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.track.get");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.track.get");
        requestParams.put("params", params);

        // The reply class given here decides how the response is parsed, and lifecycleProvider is
        // passed last so the request can follow the caller's lifecycle.
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                PackagesListBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    public static void loadTrackInfo(LifecycleTransformer lifecycleProvider,
                                     String params,
                                     Callbacks.ResponseListener<OrderTrackInfoBean> listener,
                                     Callbacks.ErrorListener errorListener) {

    }

    public static void countPackages(LifecycleTransformer lifecycleProvider,
                                     String params,
                                     Callbacks.ResponseListener<PackagesCountBean> listener,
                                     Callbacks.ErrorListener errorListener) {

    }
}
