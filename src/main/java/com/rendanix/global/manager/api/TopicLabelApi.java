/*
 * Fetches topic and label data for one goods item through a single remote method. The three string
 * arguments become a flat JSON object under "params", next to the method name under "method". The
 * response goes through requestLegacy to either the success or the error listener.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class TopicLabelApi {
    public static void getTopicAndLabels(LifecycleTransformer lifecycle, String goodsId, String selectLabels, String selectTopics, Callbacks.ResponseListener<TopicAndLabelBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.mainproduct.topicandlabel");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.mainproduct.topicandlabel");

        JsonObject reqParamInfo = new JsonObject();
        reqParamInfo.addProperty("goodsId", goodsId);
        // selectLabels and selectTopics are sent as single string values; this method does not
        // split, encode or check them.
        reqParamInfo.addProperty("selectLabels", selectLabels);
        reqParamInfo.addProperty("selectTopics", selectTopics);
        paramsMap.put("params", reqParamInfo.toString());

        HttpRequestHelper.create().requestLegacy(1, url, TopicAndLabelBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
