/*
 * Sends one request that moves a cart product onto another activity. It builds a JSON body, wraps
 * it under a param key, serializes the result into the params field of the user parameter map, and
 * passes it to requestLegacy expecting a NewCart reply.
 */
package com.rendanix.global.manager.cart;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class CartActivityApi {

    /**
     * 切换购物车活动
     *
     * @param activityId
     * @param channelType 分拨类型
     */
    public static void switchCartActivity(LifecycleTransformer lifecycleTransformer, long productId, int activityId, String channelType, long shopId, Callbacks.ResponseListener<NewCart> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.activity.switch");
        JsonObject params = new JsonObject();
        params.addProperty("activityId", activityId);
        params.addProperty("productId", productId);
        params.addProperty("channelType", channelType);
        // shopId is sent only when positive; with productId 5, activityId 2, channelType "x" and
        // shopId 0, params becomes
        // {"param":{"activityId":2,"productId":5,"channelType":"x","source":"android"}}.
        if (shopId > 0) {
            params.addProperty("shopId", shopId);
        }
        params.addProperty("source", "android");
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param", params);
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.cart.activity.switch");
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, NewCart.class, null, paramsMap, callback, errorListener, lifecycleTransformer);
    }
}
