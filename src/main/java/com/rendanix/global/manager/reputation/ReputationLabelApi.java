/*
 * Two calls for a public-praise label: one loads the label's detail, the other loads one page of
 * entries under it. Each builds its JSON params with Gson from the plain arguments, adds the
 * matching service name as "method", and sends the request through requestLegacy. The list call
 * pages with a caller-supplied index and a fixed page size.
 */
package com.rendanix.global.manager.reputation;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.reputation.LabelDetailBean;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class ReputationLabelApi {
    public static void loadLabelDetail(LifecycleTransformer lifecycle, String labelId, Callbacks.ResponseListener<LabelDetailBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.publicpraise.labledetail");
        HttpRequestHelper.create();
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.publicpraise.labledetail");
        JsonObject paramsObj = new JsonObject();
        // labelId is sent as a JSON string, so "5" becomes {"labelId":"5"}.
        paramsObj.addProperty("labelId", labelId);
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, LabelDetailBean.class, null, paramsMap, listener,
                errorListener, lifecycle);
    }

    /**
     * index is sent as given and not checked or shifted here, so the caller decides what number
     * the first page has.
     */
    public static void loadLabelDetailList(LifecycleTransformer lifecycle, String labelId, int index, Callbacks.ResponseListener<ReputationListBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.publicpraise.labledetail.list");
        HttpRequestHelper.create();
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.publicpraise.labledetail.list");
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("labelId", labelId);
        paramsObj.addProperty("pageNo", index);
        // pageNo is written as a JSON number while pageSize is the string "10", so labelId "5"
        // with index 2 gives {"labelId":"5","pageNo":2,"pageSize":"10"}; every request asks for
        // ten entries.
        paramsObj.addProperty("pageSize", "10");
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ReputationListBean.class, null, paramsMap, listener,
                errorListener, lifecycle);
    }
}
