/*
 * Loads seckill product data and places seckill orders. Each method builds a flat JSON body from
 * its string arguments, puts it under "params" beside the matching "method" name, and sends it
 * through requestLegacy. The outcome reaches the caller through separate success and error
 * listeners. The methods share no state, so they can be called in any order.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class SeckillApi {
    public static void getSeckillProduct(LifecycleTransformer lifecycleTransformer, String productId, String activityId,
                                         Callbacks.ResponseListener<SeckillProductDetailBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.seckill.product.get");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.seckill.product.get");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        // activityId is a String here, so it serializes as a JSON string rather than as the number
        // GoodsApi.checkBeforeAddGoods sends.
        jsonObject.addProperty("activityId", activityId);
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SeckillProductDetailBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getSeckillProductDesc(LifecycleTransformer lifecycle, String productId,
                                             Callbacks.ResponseListener<ProductDetailDesc> listener, Callbacks.ErrorListener errorListener) {
        // Targets the same remote method with the same {"productId":...} body as
        // GoodsApi.getProductDesc. It does not make the setRequestType(600) call that method
        // makes.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.detailInfo.descget");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.detailInfo.descget");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ProductDetailDesc.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void addSeckillOrder(LifecycleTransformer lifecycleTransformer, String productId, String activityId, String addressId, Callbacks.ResponseListener<AddSeckillOrderBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.seckill.product.fast");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.seckill.product.fast");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("activityId", activityId);
        // addressId goes out under the key "addrId", so the body is
        // {"productId":...,"activityId":...,"addrId":...}.
        jsonObject.addProperty("addrId", addressId);
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, AddSeckillOrderBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }
}
