/*
 * Two calls for a public-praise topic: one loads the topic's detail, the other loads one page of
 * entries under it. Each builds its JSON params with Gson from the plain arguments, adds the
 * matching service name as "method", and sends the request through requestLegacy. The list call
 * pages with a caller-supplied index and a fixed page size.
 */
package com.rendanix.global.manager.reputation;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.bean.reputation.TopicsDetailBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class ReputationTopicApi {
    public static void loadTopicDetail(LifecycleTransformer lifecycle, String topicId, Callbacks.ResponseListener<TopicsDetailBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.publicpraise.topicdetail");
        HttpRequestHelper.create();
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.publicpraise.topicdetail");
        JsonObject paramsObj = new JsonObject();
        // topicId is sent as a JSON string, so "7" becomes {"topicId":"7"}.
        paramsObj.addProperty("topicId", topicId);
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, TopicsDetailBean.class, null, paramsMap, listener,
                errorListener, lifecycle);
    }

    /**
     * index is sent as given and not checked or shifted here, so the caller decides what number
     * the first page has.
     */
    public static void loadTopicDetailList(LifecycleTransformer lifecycle, String topicId, int index, Callbacks.ResponseListener<ReputationListBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.publicpraise.topicdetail.list");
        HttpRequestHelper.create();
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.publicpraise.topicdetail.list");
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("topicId", topicId);
        paramsObj.addProperty("pageNo", index);
        // pageNo is written as a JSON number while pageSize is the string "10", so topicId "7"
        // with index 1 gives {"topicId":"7","pageNo":1,"pageSize":"10"}; every request asks for
        // ten entries.
        paramsObj.addProperty("pageSize", "10");
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ReputationListBean.class, null, paramsMap, listener,
                errorListener, lifecycle);
    }
}
