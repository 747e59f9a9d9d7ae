/*
 * Sends the set-password request for the signed-in user. The key names both the service URL and
 * the "method" entry, and the caller's params string is added to the user params map.
 * requestLegacy parses the reply into ThirdBindMobileBean, the same bean
 * ThirdPartyApi.bindThirdMobile uses.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class SetPasswordApi {

    /**
     * 设置密码
     */
    public static void setPassword(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<ThirdBindMobileBean> responseListener, Callbacks.ErrorListener errorListener) {
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.center.setPW");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.center.setPW");
        // The password fields are sent only as part of params; nothing here reads or checks them.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, ThirdBindMobileBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

}
