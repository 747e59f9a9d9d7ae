/*
 * Fetches reputation content: praise entries, hot topics, hot labels and a comment banner list.
 * Every method builds the service URL and the "method" field from one name and stores the caller's
 * string as "params". getPublicPraise uses the single-callback request and sets no request type.
 * The other three set request type 20 and call requestLegacy with separate success and error
 * listeners, passing the LifecycleTransformer value last. Renaming an endpoint means editing both
 * its URL line and its "method" line.
 */
package com.rendanix.global.manager.koubei;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.koubei.KoubeiBannerJsonBean;
import com.rendanix.global.manager.bean.koubei.KoubeiJsonBean;
import com.rendanix.global.manager.bean.koubei.LabelJsonBean;
import com.rendanix.global.manager.bean.koubei.TopicJsonBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 口碑
 */
public final class KoubeiApi {

    /**
     * 口碑获取
     * bubugao.mobile.global.reputation.publicpraise
     */
    public static void getPublicPraise(LifecycleTransformer disposable, String longParams, BaseResponseCallback<KoubeiJsonBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.reputation.publicpraise");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.reputation.publicpraise");
        userParams.put("params", longParams);
        // No setRequestType call precedes this request, unlike the three other methods in this
        // class, so it goes out without the type 20 they set.
        HttpRequestHelper.create().request(1, url, KoubeiJsonBean.class, null, userParams, listener, disposable);
    }

    /**
     * 口碑话题获取(new)
     * bubugao.mobile.global.reputation.hot.topics
     */
    public static void getHotTopics(LifecycleTransformer disposable, String param, Callbacks.ResponseListener<TopicJsonBean> listener,
                                    Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.reputation.hot.topics");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.reputation.hot.topics");
        userParams.put("params", param);
        // Request type 20 is written separately in getHotTopics, getHotLabels and
        // getCommentBannerList; changing it in one method leaves the other two on the old value.
        HttpRequestHelper
                .create()
                .setRequestType(20)
                .requestLegacy(1, url, TopicJsonBean.class, null, userParams, listener, errorListener, disposable);
    }

    /**
     * 评价标签获取(new)
     * bubugao.mobile.global.reputation.hot.labels
     */
    public static void getHotLabels(LifecycleTransformer disposable, String param, Callbacks.ResponseListener<LabelJsonBean> listener,
                                    Callbacks.ErrorListener errorListener) {

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.reputation.hot.labels");
        // Same request shape as getHotTopics; only the method name and the reply class,
        // LabelJsonBean, differ.
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.reputation.hot.labels");
        userParams.put("params", param);
        HttpRequestHelper
                .create()
                .setRequestType(20)
                .requestLegacy(1, url, LabelJsonBean.class, null, userParams, listener, errorListener, disposable);
    }

    /**
     * Fetches the comment banner list under a member product method name, unlike the reputation
     * names used by the rest of this class, and parses the reply into KoubeiBannerJsonBean.
     */
    public static void getCommentBannerList(LifecycleTransformer disposable, String param, Callbacks.ResponseListener<KoubeiBannerJsonBean> listener,
                                            Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.commentBannerList");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.member.product.commentBannerList");
        userParams.put("params", param);
        HttpRequestHelper
                .create()
                .setRequestType(20)
                .requestLegacy(1, url, KoubeiBannerJsonBean.class, null, userParams, listener, errorListener, disposable);
    }
}
