/*
 * Records an idfa value with the service. It adds the method name and the caller's params string
 * to the user's base params and sends them through requestLegacy, parsing the reply as IdfaBean.
 */
package com.rendanix.global.manager.delivery;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;

import java.util.Map;

/**
 *  记录idfa相关接口
 */

public final class IdfaApi {


    /**
     * 记录idfa
     */
    public  static  void recordIdfa(String paramObj , Callbacks.ResponseListener<IdfaBean> listener, Callbacks.ErrorListener error){
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        String method = "bubugao.mobile.global.idfa.record";
        params.put("method", method);
        params.put("params", paramObj);
        // The URL comes from the same method name placed in the map, and null is passed as the
        // last argument instead of a lifecycle transformer.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                IdfaBean.class,
                null,
                params,
                listener,
                error, null);
    }

}
