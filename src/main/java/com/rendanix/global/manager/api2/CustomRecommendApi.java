/*
 * Reads and saves a member configuration keyed by categories and sex. getCustomRecommend forwards
 * caller-built JSON with request type 600, while saveCustomRecommend builds its body from two
 * plain strings, so its callers pass raw values rather than JSON. Both resolve the URL from their
 * method string and add that string under "method" in the user parameter map.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class CustomRecommendApi {
    public static void getCustomRecommend(LifecycleTransformer provider, String param,
                                   Callbacks.ResponseListener<CustomRecommendBean> listener,
                                   Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.cat.config");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.member.cat.config");
        map.put("params", param);
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url, CustomRecommendBean.class,
                null, map, listener, errorListener, provider);
    }

    public static void saveCustomRecommend(LifecycleTransformer provider, String param, String sex,
                                           Callbacks.ResponseListener<SaveCustomRecommendBean> listener,
                                           Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.cat.config.save");

        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.member.cat.config.save");
        // With param "a,b" and sex "x" the params entry becomes
        // {"paramVo":{"categorys":"a,b","sex":"x"}}; param is added as a JSON string, so JSON text
        // passed in ends up quoted, not nested.
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonParams = new JsonObject();
        jsonObject.addProperty("categorys",param);
        jsonObject.addProperty("sex",sex);
        jsonParams.add("paramVo",jsonObject);
        map.put("params",jsonParams.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SaveCustomRecommendBean.class,
                null, map, listener, errorListener, provider);

    }
}
