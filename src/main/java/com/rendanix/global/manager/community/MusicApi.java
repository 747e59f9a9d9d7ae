/*
 * Fetches music for an article using the same URL-plus-method-name pattern as the community calls.
 * It sends the request through HttpRequestHelper.request, which takes a single
 * BaseResponseCallback instead of separate response and error listeners.
 */
package com.rendanix.global.manager.community;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.community.MusicResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class MusicApi {

    public static void getArticleMusic(
            LifecycleTransformer lifecycleTransformer,
            String params,
            BaseResponseCallback<MusicResponseBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.pickcommunity.article.music");
        Map<String, String> hashMap = HttpRequestHelper.buildUserParams();
        hashMap.put("method", "amg.pickcommunity.article.music");
        hashMap.put("params", params);
        // request takes seven arguments. It has no separate error listener, so failures must be
        // handled inside the BaseResponseCallback.
        HttpRequestHelper.create().request(1, url, MusicResponseBean.class, null,
                hashMap, listener, lifecycleTransformer);
    }

}
