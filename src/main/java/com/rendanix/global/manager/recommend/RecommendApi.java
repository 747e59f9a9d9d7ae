/*
 * Three recommendation calls for home-page products, tab products and search hot words. Each
 * resolves the URL for its service name, puts that same name in "method" and the caller's args in
 * "params", and sends the request through a fresh HttpRequestHelper with the reply parsed into its
 * bean.
 */
package com.rendanix.global.manager.recommend;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class RecommendApi {

    public static void loadNewRecommend(LifecycleTransformer lifecycle, String args, Callbacks.ResponseListener<NormalProductBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.recommend.getNewRecommend.v2");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.index.recommend.getNewRecommend.v2");
        paramsMap.put("params", args);
        // setRequestType(180) is applied only to this call; the other two methods here skip that
        // setting and go straight to requestLegacy.
        HttpRequestHelper.create()
                .setRequestType(180)
                .requestLegacy(1, url, NormalProductBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void loadTabRecommend(LifecycleTransformer lifecycle, String args, Callbacks.ResponseListener<OtherTabProductBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.index.recommend.geTabRecommend");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.index.recommend.geTabRecommend");
        // args is forwarded unchanged, so the caller supplies the complete params string.
        paramsMap.put("params", args);
        HttpRequestHelper.create()
                .requestLegacy(1, url, OtherTabProductBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void loadHotWords(LifecycleTransformer lifecycle, String args, Callbacks.ResponseListener<SearchHotWordsBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.recommendSearchWord.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.recommendSearchWord.get");
        // The reply is parsed as SearchHotWordsBean and handed to listener, and failures go to
        // errorListener.
        paramsMap.put("params", args);
        HttpRequestHelper.create()
                .requestLegacy(1, url, SearchHotWordsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
