/*
 * Fetches product data and runs cart checks against the goods and trade services. Every method
 * follows the same order: resolve the URL from the remote method name, take a fresh map from
 * buildUserParams, set "method" to that same name, put a serialized Gson JsonObject (or a
 * caller-built string) into "params", then send through a new HttpRequestHelper. Methods with a
 * Callbacks.ResponseListener and ErrorListener go through requestLegacy; checkDelivery alone uses
 * request with a BaseResponseCallback. The body shape varies per method (flat, or wrapped under
 * "query" or "param") and must match what each remote method expects.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.CheckBeforeAddGoodsBean;
import com.rendanix.global.manager.bean.product.goods.FavoriteProduct;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class GoodsApi {

    public static void getProductDetail(LifecycleTransformer lifecycle, String productId, String goodsId, String bn, String brandId,
                                        Callbacks.ResponseListener<ProductDetail> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.detailInfo.basicget");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.detailInfo.basicget");

        JsonObject reqParamInfo = new JsonObject();
        // Only one identifier is sent. When productId is empty by NavigationHelper.isEmptyObject
        // or is the string "0", goodsId goes out instead. For example, productId "0" with goodsId
        // "88" yields "goodsId":"88" and no productId key, while productId "12" yields only
        // "productId":"12".
        if (NavigationHelper.isEmptyObject(productId) || "0".equals(productId)) {
            reqParamInfo.addProperty("goodsId", goodsId);
        } else {
            reqParamInfo.addProperty("productId", productId);
        }
        reqParamInfo.addProperty("bn", bn);
        // The brandId argument is sent under the key "barCode", and the comment page size is fixed
        // at 5.
        reqParamInfo.addProperty("barCode", brandId);
        reqParamInfo.addProperty("commentPageSize", 5);
        JsonObject reqParam = new JsonObject();
        // The fields are nested, so params becomes {"query":{...}}.
        reqParam.add("query", reqParamInfo);
        paramsMap.put("params", reqParam.toString());

        HttpRequestHelper.create().requestLegacy(1, url, ProductDetail.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void getProductDesc(LifecycleTransformer lifecycle, String productId, Callbacks.ResponseListener<ProductDetailDesc> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.detailInfo.descget");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.detailInfo.descget");

        JsonObject reqParamInfo = new JsonObject();
        reqParamInfo.addProperty("productId", productId);
        paramsMap.put("params", reqParamInfo.toString());
        // setRequestType(600) is applied to the same helper instance that then sends the request.
        // getProductDesc, getFavoriteProduct and getHelpConsulting pass this value; the other
        // methods here leave it unset.
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url, ProductDetailDesc.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void getFavoriteProduct(LifecycleTransformer lifecycle, String productId, Callbacks.ResponseListener<FavoriteProduct> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.detailInfo.favget");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.detailInfo.favget");

        JsonObject reqParamInfo = new JsonObject();
        reqParamInfo.addProperty("productId", productId);
        paramsMap.put("params", reqParamInfo.toString());
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url, FavoriteProduct.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void getGoodsWithSpec(LifecycleTransformer lifecycleTransformer, String goodId, String specValId, Callbacks.ResponseListener<GlobalSimpleGoodsDetail> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.simpleInfo.getWithSpec");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.simpleInfo.getWithSpec");

        JsonObject reqParamInfo = new JsonObject();
        reqParamInfo.addProperty("goodsId", goodId);
        reqParamInfo.addProperty("filterText", specValId);
        paramsMap.put("params", reqParamInfo.toString());
        HttpRequestHelper.create().requestLegacy(1, url, GlobalSimpleGoodsDetail.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }


    /**
     * Parameter names differ from the keys sent: quality goes out as "quantity", orderType as
     * "businessType", and activityId as "checkoutType". depositOrderId, activityId and shopId are
     * added only when greater than 0, so passing 0 omits each. For example, depositOrderId 0,
     * activityId 7 and shopId 0 leave only "checkoutType":7 among the three.
     */
    public static void addToCart(LifecycleTransformer lifecycleTransformer, long depositOrderId, String productId, String orderType, String deliveryType, int quality, int activityId, String channelType, int shopId, Callbacks.ResponseListener<ResponseBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.cart.direct.add");
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.direct.add");
        JsonObject jo = new JsonObject();
        jo.addProperty("productId", productId);
        jo.addProperty("quantity", quality);
        jo.addProperty("businessType", orderType);
        jo.addProperty("channelType", channelType);
        if (depositOrderId > 0) {
            jo.addProperty("depositOrderId", depositOrderId);
        }
        if (activityId > 0) {
            jo.addProperty("checkoutType", activityId);
        }
        if (shopId > 0) {
            jo.addProperty("shopId", shopId);
        }
        jo.addProperty("deleveryType", deliveryType);
        jo.addProperty("source", "android");
        JsonObject reqt = new JsonObject();
        reqt.add("param", jo);
        paramsMap.put("params", reqt.toString());
        // "source" is sent twice: inside the JSON body and as a top-level entry in the parameter
        // map, beside "method" and "params".
        paramsMap.put("source", "android");
        HttpRequestHelper.create().requestLegacy(1, url, ResponseBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getHelpConsulting(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<HelpConsulting> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.question.get");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.question.get");
        // params is placed verbatim, so the caller must pass an already serialized JSON string in
        // the form this remote method expects.
        paramsMap.put("params", params);
        HttpRequestHelper.create().setRequestType(600).requestLegacy(1, url, HelpConsulting.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void checkBeforeAddGoods(LifecycleTransformer lifecycleTransformer, long activityId, int addNum, String businessType, long productId, Callbacks.ResponseListener<CheckBeforeAddGoodsBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.check");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.check");
        JsonObject jsonObject = new JsonObject();
        // The body is flat with no wrapper. activityId and productId are longs and serialize as
        // JSON numbers, and businessType is sent under "channelType".
        jsonObject.addProperty("activityId", activityId);
        jsonObject.addProperty("addNum", addNum);
        jsonObject.addProperty("channelType", businessType);
        jsonObject.addProperty("productId", productId);
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, CheckBeforeAddGoodsBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getGoodsComments(LifecycleTransformer lifecycle, String productId, String goodsId, String bn, String brandId,
                                        Callbacks.ResponseListener<ResponseComments> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.detailInfo.basicget.comment");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.detailInfo.basicget.comment");

        JsonObject reqParamInfo = new JsonObject();

        // Unlike getProductDetail, both goodsId and productId are always written, whatever their
        // values.
        reqParamInfo.addProperty("goodsId", goodsId);
        reqParamInfo.addProperty("productId", productId);

        reqParamInfo.addProperty("bn", bn);
        reqParamInfo.addProperty("barCode", brandId);
        reqParamInfo.addProperty("commentPageSize", 5);
        JsonObject reqParam = new JsonObject();
        reqParam.add("query", reqParamInfo);
        // goodsId is sent twice, inside "query" and again at the top level, for example
        // {"query":{"goodsId":"88",...},"goodsId":"88"}.
        reqParam.addProperty("goodsId", goodsId);
        paramsMap.put("params", reqParam.toString());

        HttpRequestHelper.create().requestLegacy(1, url, ResponseComments.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void checkDelivery(LifecycleTransformer lifecycleTransformer, String productId, String cityName, String provinceName, String townName, String streetName, BaseResponseCallback<DeliveryStateBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.check.delivery");
        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.check.delivery");
        JsonObject reqParamInfo = new JsonObject();
        JsonObject query = new JsonObject();
        query.addProperty("city", cityName);
        query.addProperty("productId", productId);
        query.addProperty("province", provinceName);
        query.addProperty("street", streetName);
        // townName is sent as "township", and the five fields are wrapped as {"query":{...}}.
        query.addProperty("township", townName);
        reqParamInfo.add("query", query);
        paramsMap.put("params", reqParamInfo.toString());
        // Uses request rather than requestLegacy, so both the result and any failure arrive
        // through the single BaseResponseCallback.
        HttpRequestHelper.create().request(1, url, DeliveryStateBean.class, null, paramsMap, listener, lifecycleTransformer);
    }

}
