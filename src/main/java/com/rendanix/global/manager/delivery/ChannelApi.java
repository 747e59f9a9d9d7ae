/*
 * Records channel information with the service. It starts from the user's base params, adds the
 * method name and the caller's params string, and sends them through requestLegacy, parsing the
 * reply as IdfaBean.
 */
package com.rendanix.global.manager.delivery;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;

import java.util.Map;

/**
 * 记录渠道信息
 */

public final class ChannelApi {

    /**
     * 记录渠道信息
     */
    public static void recordChannel(String paramObj, Callbacks.ResponseListener<IdfaBean> listener, Callbacks.ErrorListener error) {
        // The same method name builds the service URL and fills the method param, so both always
        // match.
        String  method = "bubugao.mobile.global.activity.channel.record";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", paramObj);
        // null is passed for the lifecycle argument, unlike the checkout calls, which pass the
        // caller's transformer.
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                IdfaBean.class,
                null,
                params,
                listener, error,
                null);
    }

}
