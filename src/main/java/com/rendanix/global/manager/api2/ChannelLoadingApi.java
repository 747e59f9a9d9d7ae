/*
 * Fetches channel loading configuration: the caller's JSON params and the method string are added
 * to the user parameter map, and the request goes through requestLegacy with request type 600,
 * read into ChannelLoadingBean.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 获取渠道加载配置
 */
public final class ChannelLoadingApi {
    public static void getChannelLoading(LifecycleTransformer provider, String params, Callbacks.ResponseListener listener,
                                         Callbacks.ErrorListener errorListener){
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.channelLoading.get");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.channelLoading.get");
        map.put("params", params);
        // Request type 600 is the same value CustomRecommendApi.getCustomRecommend sets.
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url, ChannelLoadingBean.class,
                null, map, listener, errorListener, provider);
    }
}
