/*
 * Fetches the user's coupon information; the request carries only the user parameters, the method
 * name and an empty JSON object, and its reply is parsed into CouponInfoBean for the listener
 * pair.
 */
package com.rendanix.global.manager.delivery.homepage;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.coupon.CouponInfoBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 优惠券
 */

public final class CouponApi {
    public static void getCouponInfo(LifecycleTransformer lifecycle,
                                     Callbacks.ResponseListener<CouponInfoBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.coupon.info");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.coupon.info");
        // The endpoint takes no arguments, but "{}" is still sent as "params" rather than leaving
        // the field out.
        JsonObject jo = new JsonObject();
        parameters.put("params", jo.toString());
        HttpRequestHelper.create().requestLegacy(1, url,
                CouponInfoBean.class, null, parameters, listener, errorListener, lifecycle);
    }

}
