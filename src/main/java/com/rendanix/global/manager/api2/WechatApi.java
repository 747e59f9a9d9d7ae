/*
 * Sends an update with caller-built JSON to one endpoint in two forms. One overload takes a
 * BaseResponseCallback and calls request; the other takes separate success and error listeners and
 * calls requestLegacy. Both forward params unchanged under the same method string, so they differ
 * only in how results are delivered.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.UpdateWechatBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class WechatApi {
    /**
     * The callback comes first and params last, the reverse of most methods in this package; the
     * two overloads are told apart by the first parameter's type.
     */
    public static void updateWechatInfo(BaseResponseCallback<UpdateWechatBean> callBack, LifecycleTransformer provider, String params) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.member.third.update");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.member.third.update");
        map.put("params", params);
        HttpRequestHelper.create().request(1, url, UpdateWechatBean.class, null, map,
                callBack, provider);
    }

    public static void updateWechatInfo(Callbacks.ResponseListener<UpdateWechatBean> listener,
                                        Callbacks.ErrorListener errorListener,
                                        LifecycleTransformer provider,
                                        String params) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.member.third.update");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.member.third.update");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, UpdateWechatBean.class,
                null, map, listener, errorListener, provider);
    }
}
