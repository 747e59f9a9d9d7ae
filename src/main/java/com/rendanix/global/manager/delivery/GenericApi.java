/*
 * Calls any service method by name with an empty params value. It uses request rather than
 * requestLegacy, so the result arrives through one BaseResponseCallback and is parsed as
 * ResponseBean.
 */
package com.rendanix.global.manager.delivery;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class GenericApi {

    public static void send(LifecycleTransformer lifecycle, String method, BaseResponseCallback<ResponseBean> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        // An empty string is sent under the params key, so callers cannot pass arguments through
        // this method.
        params.put("params", "");

        HttpRequestHelper.create().request(
                1,
                url,
                ResponseBean.class,
                null,
                params,
                callback,
                lifecycle
        );
    }
}
