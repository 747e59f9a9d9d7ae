/*
 * Wraps three promotion endpoints: stepped discount levels for an activity, the gift list for an
 * activity, and the gifts the user has checked. Each builds a JSON body by hand, stores its string
 * form under "params" in the user parameter map, and sends it to the URL derived from the same
 * method name. The level query uses the listener-pair legacy request with request type 60; the two
 * gift calls use request with a single BaseResponseCallback and wrap their fields in an outer
 * "param" object.
 */
package com.rendanix.global.manager.delivery.goods;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.bean.promotion.PromotionGiftSelectedResponse;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.Map;

/**
 * 阶梯满减
 */

public final class PromotionApi {

    /**
     * The body is {"activityId": id} at top level; a null activityId is still written, as a JSON
     * null under that key.
     */
    public static void getPromotionLevels(LifecycleTransformer lifecycle, String activityId,
                                          Callbacks.ResponseListener<PromotionLevelBean> listener,
                                          Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.activity.querystepsinfo");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activityId", activityId);
        HttpRequestHelper.create();
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.activity.querystepsinfo");
        params.put("params", jsonObject.toString());
        HttpRequestHelper.create().setRequestType(60).requestLegacy(1, url,
                PromotionLevelBean.class, null, params, listener, errorListener, lifecycle);
    }

    /**
     * Sends activityId as a JSON string, the fixed source "android" and the caller's channel type,
     * and parses the reply into PromotionGiftResponse.
     */
    public static void getPromotionGifts(LifecycleTransformer lifecycle, String activityId,
                                         String channelType, long shopId, BaseResponseCallback<PromotionGiftResponse> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.gifts.get");
        JsonObject json = new JsonObject();
        json.addProperty("activityId", activityId);
        json.addProperty("source", "android");
        json.addProperty("channelType", channelType);
        // shopId is only included when positive, so 0 or a negative id sends no shop; shopId 0
        // gives {"param":{"activityId":"…","source":"android","channelType":"…"}}.
        if (shopId > 0) {
            json.addProperty("shopId", shopId);
        }
        HttpRequestHelper.create();
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.gifts.get");
        JsonObject rjo = new JsonObject();
        // The gift calls nest their fields one level deeper under "param", unlike the level query,
        // which sends them at top level.
        rjo.add("param", json);
        params.put("params", rjo.toString());
        HttpRequestHelper.create().request(1, url, PromotionGiftResponse.class, null, params,
                callback, lifecycle);
    }

    /**
     * activityId is an int here, so it goes out as a JSON number, whereas getPromotionGifts sends
     * it as a string.
     */
    public static void getSelectedPromotionGifts(LifecycleTransformer lifecycle, int activityId, List<Long> giftsId,
                                                 String channelType, long shopId, BaseResponseCallback<PromotionGiftSelectedResponse> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.gifts.checked");
        JsonObject json = new JsonObject();
        json.addProperty("activityId", activityId);
        JsonArray jsonArray = new JsonArray();
        // Each gift id is appended in list order as a JSON number. An empty list sends
        // "giftProductIds":[], while a null list or a null element throws NullPointerException
        // before any request is made.
        for (long s : giftsId) {
            jsonArray.add(s);
        }
        json.add("giftProductIds", jsonArray);
        json.addProperty("source", "android");
        json.addProperty("channelType", channelType);
        if (shopId > 0) {
            json.addProperty("shopId", shopId);
        }
        HttpRequestHelper.create();
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.gifts.checked");
        JsonObject rjo = new JsonObject();
        rjo.add("param", json);
        params.put("params", rjo.toString());
        HttpRequestHelper.create().request(1, url, PromotionGiftSelectedResponse.class, null, params,
                callback, lifecycle);
    }

}
