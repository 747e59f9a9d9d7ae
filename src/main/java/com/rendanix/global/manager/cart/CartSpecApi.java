/*
 * Sends the two requests for changing a cart line's specification: one fetches the selectable
 * specs of a goods item as CartProductSpec, and the other switches the line to another product and
 * returns NewCart. Each wraps its body as {"param": body}, puts it under params in the user
 * parameter map, and replies through a BaseResponseCallback.
 */
package com.rendanix.global.manager.cart;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.cart.CartProductSpec;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.library.network.NetworkConfig;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class CartSpecApi {

    /**
     * 获取购物车商品可选规格列表
     *
     * @param goodsId
     * @param productId
     * @param selectSpecText
     * @param callback
     */
    public static void getCartProductSpec(LifecycleTransformer lifecycleTransformer, long goodsId, long productId, String selectSpecText, BaseResponseCallback<CartProductSpec> callback) {
        // productId is sent only when non-zero, so 0 means none chosen; selectSpecText is always
        // added as given.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.goods.spec.get");
        JsonObject js = new JsonObject();
        js.addProperty("goodsId", goodsId);
        if (productId != 0) {
            js.addProperty("productId", productId);
        }
        js.addProperty("selectSpecText", selectSpecText);
        js.addProperty("source", "android");
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param", js);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.goods.spec.get");
        params.put("params", jsonObject.toString());
        HttpRequestHelper.create().request(1, url, CartProductSpec.class, null, params, callback, lifecycleTransformer);
    }

    /**
     * 切换规格
     *
     * @param activityId   活动id
     * @param oldProductId 切换前原商品id
     * @param productId    更换后的商品id
     * @param quantity     商品的数量
     */
    public static void switchCartSpec(LifecycleTransformer lifecycleTransformer, long activityId, long oldProductId, long productId, int quantity, BaseResponseCallback<NewCart> callback) {
        // activityId is dropped when 0, while oldProductId, productId and quantity are always
        // sent; activityId 0, oldProductId 7, productId 9 and quantity 2 give
        // {"param":{"oldProductId":7,"productId":9,"quantity":2,"source":"android"}}.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.spec.switch");
        JsonObject js = new JsonObject();
        if (activityId != 0) {
            js.addProperty("activityId", activityId);
        }
        js.addProperty("oldProductId", oldProductId);
        js.addProperty("productId", productId);
        js.addProperty("quantity", quantity);
        js.addProperty("source", "android");
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param", js);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.spec.switch");
        params.put("params", jsonObject.toString());
        HttpRequestHelper.create().request(1, url, NewCart.class, null, params, callback, lifecycleTransformer);
    }
}
