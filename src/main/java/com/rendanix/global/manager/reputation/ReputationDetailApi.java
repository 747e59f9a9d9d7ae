/*
 * Loads the detail of one public-praise entry. It wraps the given id in a small JSON object as
 * "params", adds the service name as "method", and sends the request with the reply parsed as
 * ReputationDetailBean.
 */
package com.rendanix.global.manager.reputation;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class ReputationDetailApi {
    public static void loadReputationDetail(LifecycleTransformer lifecycle, String publicPraiseId, Callbacks.ResponseListener<ReputationDetailBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.publicpraise.detail");
        HttpRequestHelper.create();
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.publicpraise.detail");
        JsonObject paramsObj = new JsonObject();
        // The caller passes a bare id that is wrapped as {"publicPraiseId": id}, with the id kept
        // as a JSON string.
        paramsObj.addProperty("publicPraiseId", publicPraiseId);
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ReputationDetailBean.class, null, paramsMap, listener,
                errorListener, lifecycle);
    }
}
