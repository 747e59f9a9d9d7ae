/*
 * Fetches the member's messages and notices from two service methods, using the shared request
 * path. Each call puts the method string and a params text into the map from buildUserParams and
 * sends it through requestLegacy.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 用户的消息
 */
public final class MessageApi {
    public static void getAllMessages(LifecycleTransformer lifecycle, String param,
                                      Callbacks.ResponseListener<DynamicBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The list is parsed into DynamicBean. param is passed through as already-serialized JSON.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.msg.getAll");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.msg.getAll");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, DynamicBean.class, null, params, responseListener, errorListener, lifecycle);

    }

    public static void getNotice(LifecycleTransformer lifecycle, int noticeType,
            Callbacks.ResponseListener<AnnouncementBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.msg.getNotice");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.msg.getNotice");
        // Only the type value is sent, wrapped in JSON. For example, a noticeType of 2 becomes
        // {"type":2}, and the reply is parsed into AnnouncementBean.
        JsonObject json = new JsonObject();
        json.addProperty("type", noticeType);
        params.put("params", json.toString());

        HttpRequestHelper.create()
                .requestLegacy(1, url, AnnouncementBean.class, null, params, responseListener, errorListener, lifecycle);
    }

}
