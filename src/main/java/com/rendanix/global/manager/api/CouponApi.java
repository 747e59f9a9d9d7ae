/*
 * Requests coupon claims from the trade service: each static method resolves the URL for one
 * remote method name, takes a fresh user parameter map, serializes its arguments into a JSON
 * string under "params", and sends it through a new HttpRequestHelper. The two methods differ in
 * body shape and callback style. obtainVouchers sends a flat object and reports through separate
 * success and error listeners. obtainCartCoupons nests its fields under "param" and reports
 * through one BaseResponseCallback. No state is kept between calls.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.cart.CartCouponResponse;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class CouponApi {

    public static void obtainVouchers(LifecycleTransformer lifecycleTransformer, String couponIds, Callbacks.ResponseListener<VouchersBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.member.coupon.obtain");
        JsonObject jo = new JsonObject();
        jo.addProperty("couponIds", couponIds);
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        // The remote method name is used both in the URL and as the "method" entry; it is put
        // after buildUserParams, so it replaces any entry with the same key.
        paramsMap.put("method", "bubugao.mobile.global.trade.member.coupon.obtain");
        paramsMap.put("params", jo.toString());
        HttpRequestHelper.create().requestLegacy(1, url, VouchersBean.class, null, paramsMap, listener, errorListener,lifecycleTransformer);
    }

    public static void obtainCartCoupons(LifecycleTransformer lifecycleTransformer, String param, String type, long shopId, BaseResponseCallback<CartCouponResponse> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.coupon.obtain");
        JsonObject jo = new JsonObject();
        jo.addProperty("couponIds", param);
        jo.addProperty("source", "android");
        // shopId is sent only when it is positive, so passing 0 leaves the key out of the body
        // entirely.
        if (shopId > 0) {
            jo.addProperty("shopId", shopId);
        }
        jo.addProperty("channelType", type);
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.cart.coupon.obtain");
        JsonObject reqt = new JsonObject();
        // The body goes out as {"param":{...}}, one level deeper than the flat object in
        // obtainVouchers.
        reqt.add("param", jo);
        paramsMap.put("params", reqt.toString());
        HttpRequestHelper.create().request(1, url, CartCouponResponse.class, null, paramsMap, listener,lifecycleTransformer);
    }

}
