/*
 * Sends the ad service calls: two ad-data loads that differ in method name and reply bean, an
 * ad-click report, and a card load with no arguments. Each static method resolves the service URL
 * from its method string and starts from the map returned by buildUserParams. It adds the method
 * name and a params string, then passes the request to HttpRequestHelper. The reply is parsed into
 * the given bean class and handed to the response listener, or a failure goes to the error
 * listener, with the caller's lifecycle transformer attached.
 */
package com.rendanix.global.manager.ad;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ad.AdCallBackBean;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class AdApi {
    public static void loadAdSystem(LifecycleTransformer transformer, String json,
                                    Callbacks.ResponseListener<AdSystemBean> responseListener,
                                    Callbacks.ErrorListener errorListener) {
        // The one method string both picks the service URL and is sent as the method parameter, so
        // changing it here changes both.
        String method = "bubugao.mobile.global.addata.get";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        // The method and params entries are put on top of the user parameter map, replacing any
        // existing values under those keys. The json string is forwarded unchanged, so its format
        // is up to the caller.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", json);
        // Request type 180 is set only for the two ad-data loads. The click report and the card
        // load send without setting it.
        HttpRequestHelper.create()
                .setRequestType(180)
                .requestLegacy(1, url, AdSystemBean.class, null, params, responseListener, errorListener, transformer);
    }

    public static void loadAdSystemNew(LifecycleTransformer transformer, String json,
                                       Callbacks.ResponseListener<AdSystemNewBean> responseListener,
                                       Callbacks.ErrorListener errorListener) {
        // Same flow as loadAdSystem apart from the method string and the reply being parsed into
        // AdSystemNewBean.
        String method = "bubugao.mobile.global.addata.get.new";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", json);
        HttpRequestHelper.create()
                .setRequestType(180)
                .requestLegacy(1, url, AdSystemNewBean.class, null, params, responseListener, errorListener, transformer);
    }

    public static void reportAdClick(LifecycleTransformer transformer, String json,
                                     Callbacks.ResponseListener<AdCallBackBean> responseListener,
                                     Callbacks.ErrorListener errorListener) {
        // The click report parses its reply into AdCallBackBean and, unlike the two loads, sets no
        // request type.
        String method = "bubugao.mobile.global.adclick.callback";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", json);
        HttpRequestHelper.create()
                .requestLegacy(1, url, AdCallBackBean.class, null, params, responseListener, errorListener, transformer);
    }

    public static void loadIqiyiCard(LifecycleTransformer transformer, Callbacks.ResponseListener<IqiyiCardBean> responseListener, Callbacks.ErrorListener errorListener) {
        String method = "amg.mobile.global.iqiyi.get.iqiyicard";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);

        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        // This endpoint takes no arguments, so params is sent as an empty string rather than left
        // out.
        params.put("params", "");

        HttpRequestHelper.create()
                .requestLegacy(1, url, IqiyiCardBean.class, null, params, responseListener, errorListener, transformer);
    }
}
