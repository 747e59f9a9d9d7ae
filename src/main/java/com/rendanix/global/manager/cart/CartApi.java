/*
 * Builds and sends cart requests, covering single, batch and id-list adds, the simple cart, the
 * bag list, usable coupons and an announcement, plus generic senders that take a prebuilt body and
 * a method name. Every call follows one path: it resolves the URL from NetworkConfig.servicePath
 * and the method name, starts from HttpRequestHelper.buildUserParams, and puts the method name and
 * a serialized JSON body under params. Bodies are either wrapped as {"param": body} or sent bare.
 * Replies come either through a ResponseListener/ErrorListener pair via requestLegacy or through a
 * BaseResponseCallback via request.
 */
package com.rendanix.global.manager.cart;

import android.text.TextUtils;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflinePlasticBagBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.Map;

public class CartApi {

    /**
     * Sends the caller's body bare, with no param wrapper, and parses the reply as Cart; source is
     * written into the caller's own JsonObject, so that object is changed after the call.
     */
    public static void sendCartRequest(LifecycleTransformer lifecycleTransformer, JsonObject jsonObject, String method, Callbacks.ResponseListener<Cart> callback, Callbacks.ErrorListener errorListener) {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.create();
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        jsonObject.addProperty("source", "android");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        params.put("params", jsonObject.toString());
        httpRequestHelper.requestLegacy(1, url, Cart.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Like sendCartRequest, but wraps the body as {"param": body}, expects NewCart and reports
     * through a single BaseResponseCallback; the caller's JsonObject also gains source=android.
     */
    public static void sendNewCartRequest(LifecycleTransformer lifecycleTransformer, JsonObject jsonObject, String method, BaseResponseCallback<NewCart> callback) {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.create();
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        jsonObject.addProperty("source", "android");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        JsonObject json = new JsonObject();
        json.add("param", jsonObject);
        params.put("params", json.toString());
        // The request type is set on this helper instance before request is called on the same
        // instance; no other method in this class calls setRequestType.
        httpRequestHelper.setRequestType(0);
        httpRequestHelper.request(1, url, NewCart.class, null, params, callback, lifecycleTransformer);
    }

    /**
     * Wraps the body under param like sendNewCartRequest, but replies through the listener pair
     * and parses into the generic ResponseBean.
     */
    public static void sendWrappedCartRequest(LifecycleTransformer lifecycleTransformer, JsonObject jsonObject, String method, Callbacks.ResponseListener<ResponseBean> callback, Callbacks.ErrorListener errorListener) {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.create();
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        jsonObject.addProperty("source", "android");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        JsonObject param = new JsonObject();
        param.add("param", jsonObject);
        params.put("method", method);
        params.put("params", param.toString());
        httpRequestHelper.requestLegacy(1, url, ResponseBean.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Adds one product: productId, quantity and source are always sent, while activityId,
     * businessType, the delivery key and addChannelTrack are sent only when their argument is
     * non-empty, so both null and "" leave the key out.
     */
    public static void addToCart(LifecycleTransformer lifecycleTransformer, String productId, int count, String miaoshaActiveId, String businessType,
                                 String deliveryType, String addChannelTrack, Callbacks.ResponseListener<SimplenessCart> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.add");
        Map<String, String> params = HttpRequestHelper.buildUserParams();

        params.put("method", "amg.mobile.global.trade.cart.add");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("quantity", count);
        jsonObject.addProperty("source", "android");
        if (!TextUtils.isEmpty(miaoshaActiveId)) {
            jsonObject.addProperty("activityId", miaoshaActiveId);
        }
        if (!TextUtils.isEmpty(businessType)) {
            jsonObject.addProperty("businessType", businessType);
        }
        if (!TextUtils.isEmpty(deliveryType)) {
            // The key sent for deliveryType is the literal string deleveryType; changing it
            // changes what the server receives.
            jsonObject.addProperty("deleveryType", deliveryType);
        }
        if (!TextUtils.isEmpty(addChannelTrack)) {
            jsonObject.addProperty("addChannelTrack", addChannelTrack);
        }
        // Channel data is added to the inner object before it is wrapped, so it ends up inside
        // param next to the product fields.
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(),jsonObject);
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("param", jsonObject);
        params.put("params", jsonObject1.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SimplenessCart.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Each entry of dataList becomes {productId, quantity} in a products array, so an empty list
     * sends an empty array and a null list throws NullPointerException in the loop; channelType is
     * fixed to saoyisao, and shopId is always sent, even when zero.
     */
    public static void addBatchToCart(LifecycleTransformer lifecycleTransformer, List<OfflinePlasticBagBean.Data> dataList, long shopId, Callbacks.ResponseListener<SimplenessCart> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.add.batch");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.add.batch");
        JsonArray jsonArray = new JsonArray();
        for (OfflinePlasticBagBean.Data products : dataList) {
            JsonObject productBean = new JsonObject();
            productBean.addProperty("productId", products.productId);
            productBean.addProperty("quantity", products.quantity);
            jsonArray.add(productBean);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("products", jsonArray);
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("channelType", "saoyisao");
        jsonObject.addProperty("shopId", shopId);
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(),jsonObject);
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("param", jsonObject);
        params.put("params", jsonObject1.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SimplenessCart.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Requests the bag list of one shop; shopId is sent unconditionally, unlike getSimpleCart,
     * which omits non-positive ids, and the reply comes through a BaseResponseCallback.
     */
    public static void getCartBag(LifecycleTransformer lifecycleTransformer, long shopId, BaseResponseCallback<OfflinePlasticBagBean> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.bag.get");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.bag.get");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopId", shopId);
        jsonObject.addProperty("source", "android");
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("param", jsonObject);
        params.put("params", jsonObject1.toString());
        HttpRequestHelper.create().request(1, url, OfflinePlasticBagBean.class, null, params, callback, lifecycleTransformer);
    }

    /**
     * Sends a bare body, with no param wrapper, listing product ids split from a comma-separated
     * string; a null or empty ids leaves productIds out entirely.
     */
    public static void addBatchToCartByIds(LifecycleTransformer lifecycleTransformer, String ids, String miaoshaActiveId, Callbacks.ResponseListener<SimplenessCart> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.cart.add.batch.new");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.trade.cart.add.batch.new");
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(ids)) {
            JsonArray productIds = new JsonArray();
            // String.split drops trailing empty pieces, so "11,12," yields ["11","12"] while ",11"
            // yields ["","11"] and sends an empty id; a string without commas is sent as a
            // one-element array.
            if (ids.contains(",")) {
                String[] productIdsStr = ids.split(",");
                if (productIdsStr != null && productIdsStr.length > 0) {
                    for (String item : productIdsStr) {
                        productIds.add(item);
                    }
                }
            } else {
                productIds.add(ids);
            }
            jsonObject.add("productIds", productIds);
        }
        jsonObject.addProperty("source", "android");
        if (!TextUtils.isEmpty(miaoshaActiveId)) {
            jsonObject.addProperty("activityId", miaoshaActiveId);
        }
        // Channel info goes onto the top-level object here because this body is not wrapped under
        // param.
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), jsonObject);
        params.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SimplenessCart.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Reads the lightweight cart; activityId is included only when non-empty and shopId only when
     * positive, so a shopId of 0 or -1 both omit the key.
     */
    public static void getSimpleCart(LifecycleTransformer lifecycleTransformer, String miaoshaActiveId, String channelType, long shopId, Callbacks.ResponseListener<SimplenessCart> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.simple.get");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.trade.cart.simple.get");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source","android");
        if (!TextUtils.isEmpty(miaoshaActiveId)) {
            jsonObject.addProperty("activityId", miaoshaActiveId);
        }
        if (shopId > 0) {
            jsonObject.addProperty("shopId", shopId);
        }
        // Adding source again replaces the earlier entry with the same string, because a
        // JsonObject holds one value per key; channelType is then added as given.
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("channelType", channelType);
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("param", jsonObject);
        params.put("params", jsonObject1.toString());
        HttpRequestHelper.create().requestLegacy(1, url, SimplenessCart.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Sends a bare body with shopId and a goodsIds array; each Long is unboxed in the loop, so a
     * null list or a null element throws NullPointerException, and an empty list sends goodsIds as
     * [].
     */
    public static void getAvailableCoupons(LifecycleTransformer lifecycleTransformer, long shopId, List<Long> goodsIds, Callbacks.ResponseListener<AvailableCouponsResponse> callback, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.cart.get.new.optimize.coupon.get");
        JsonObject js = new JsonObject();
        js.addProperty("shopId", shopId);
        JsonArray goodsIdsArray = new JsonArray();
        for (long goodsId : goodsIds) {
            goodsIdsArray.add(goodsId);
        }
        js.add("goodsIds", goodsIdsArray);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.trade.cart.get.new.optimize.coupon.get");
        params.put("params", js.toString());
        HttpRequestHelper.create().requestLegacy(1, url, AvailableCouponsResponse.class, null, params, callback, errorListener, lifecycleTransformer);
    }

    /**
     * Fetches one announcement with a bare body holding only type as the string "3"; no source
     * property is added here, unlike the cart calls.
     */
    public static void getAnnouncement(LifecycleTransformer lifecycleTransformer, BaseResponseCallback<AnnouncementResponse> responseListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.message.announcement.one.get");
        JsonObject js = new JsonObject();
        js.addProperty("type", "3");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.message.announcement.one.get");
        params.put("params", js.toString());
        HttpRequestHelper.create().request(1, url, AnnouncementResponse.class, null, params, responseListener, lifecycleTransformer);
    }
}
