/*
 * Static request builders for shop and offline-store data, all following one sequence. Each method
 * resolves a URL from NetworkConfig.servicePath and a dotted method string, takes the map from
 * HttpRequestHelper.buildUserParams, and adds a "method" entry holding that same string and a
 * "params" entry holding JSON text. It then hands both to a new HttpRequestHelper's requestLegacy,
 * together with the reply bean class, the caller's success and error listeners and the lifecycle
 * transformer. The methods return nothing and keep no state between calls. Most forward JSON the
 * caller already built, getShopHomeList and getNewShopHome build it from a shop id, and three set
 * a request type first.
 */
package com.rendanix.global.manager.api.shop;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreCouponBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.global.manager.bean.product.shop.ConcernShopBean;
import com.rendanix.global.manager.bean.product.shop.ShopDetailsBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.bean.product.shop.ShopSortBean;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Holds only static methods that share the URL, map and requestLegacy sequence, so a new endpoint
 * is added by copying one and changing the method string, bean class and listener type together.
 */
public final class ShopApi {

    /**
     * 获取店铺详情
     */
    public static void getShopDetails(LifecycleTransformer provider, String params,
                                      Callbacks.ResponseListener<ShopDetailsBean> listener,
                                      Callbacks.ErrorListener errorListener){
        // The same string is repeated as the "method" entry below; edit both together so the URL
        // and the body keep naming one operation.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.detail");
        // Only "method" and "params" are added on top of the user parameter map; because Map.put
        // replaces, an entry already stored under either key would be overwritten.
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.detail");
        // params is forwarded unchanged, so the caller must already have serialised the body to
        // JSON text; nothing here checks its shape.
        map.put("params", params);

        // Passes 1 as the first argument and null as the fourth, as every call in this file does,
        // and keeps the bean class equal to the listener's type argument, ShopDetailsBean.
        HttpRequestHelper.create().requestLegacy(1, url, ShopDetailsBean.class, null, map, listener,
                errorListener, provider);
    }

    /**
     * Builds no body of its own: the caller's params string is the whole favourites action body,
     * and the reply type is ConcernShopBean.
     */
    public static void getConcernShop(LifecycleTransformer provider, String params,
                                      Callbacks.ResponseListener<ConcernShopBean> listener,
                                      Callbacks.ErrorListener errorListener){
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.favorites.action");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.favorites.action");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, ConcernShopBean.class, null, map, listener,
                errorListener, provider);
    }

    /**
     * 商店关注列表
     */
    public static void getFavoriteShopList(LifecycleTransformer provider, String params,
                                           Callbacks.ResponseListener<CouponShopBean> listener,
                                           Callbacks.ErrorListener errorListener){
        // The favourites list reply is typed as CouponShopBean, so the listener passed in must use
        // that class.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.favorites.list");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.favorites.list");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, CouponShopBean.class, null, map, listener,
                errorListener, provider);
    }

    public static void getShopHomeList(LifecycleTransformer provider, long shopId,
                                       Callbacks.ResponseListener<ShopHomeListBean> listener,
                                       Callbacks.ErrorListener errorListener){
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.shopIndex");
        // Builds the body from the id alone: for shopId 1024 the params entry becomes
        // {"shopId":1024}, with the id as a JSON number because addProperty receives a long.
        final JsonObject obj = new JsonObject();
        obj.addProperty("shopId", shopId);
        HttpRequestHelper helper = HttpRequestHelper.create();
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.shopIndex");
        map.put("params", obj.toString());
        // Sets request type 30 before sending; in this file the other values used are 300 and 60,
        // and calls without setRequestType use whatever create() gives.
        HttpRequestHelper.create().setRequestType(30).requestLegacy(1, url, ShopHomeListBean.class, null, map, listener,
                errorListener, provider);
    }

    public static void getNewShopHome(LifecycleTransformer provider, long shopId,Callbacks.ResponseListener<ShopHomeBean> listener,
                                       Callbacks.ErrorListener errorListener){
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.newIndex");
        // Builds the same {"shopId":…} body as getShopHomeList, but names a different operation,
        // expects ShopHomeBean and sets no request type.
        final JsonObject obj = new JsonObject();
        obj.addProperty("shopId", shopId);
        HttpRequestHelper helper = HttpRequestHelper.create();
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.newIndex");
        map.put("params", obj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ShopHomeBean.class, null, map, listener,
                errorListener, provider);

    }
    /**
     * Categories of a shop are requested with caller-built JSON and read into ShopSortBean.
     */
    public static void getShopCategories(LifecycleTransformer provider, String params,Callbacks.ResponseListener<ShopSortBean> listener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.cates");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.cates");
        map.put("params", params);
        // Request type 300 here, unlike the 30 used for the shop home list.
        HttpRequestHelper.create().setRequestType(300).requestLegacy(1, url, ShopSortBean.class, null, map, listener,
                errorListener, provider);
    }

    // 线下门店列表
    public static void getOfflineStores(LifecycleTransformer provider, String params, Callbacks.ResponseListener<OfflineStoreBean> listener,
                                           Callbacks.ErrorListener errorListener){
        // Offline store list; the caller's JSON goes through as is.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.get.offline.shop");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.get.offline.shop");
        map.put("params", params);
        // Request type 60 applies only to this call in the file.
        HttpRequestHelper.create().setRequestType(60).requestLegacy(1, url, OfflineStoreBean.class, null, map, listener,
                errorListener, provider);
    }

    /**
     * Shares OfflineStoreBean as its reply type with getOfflineStores and getNearbyShops, so one
     * listener type serves all three; only the method string differs.
     */
    public static void getShopIndex(LifecycleTransformer provider,String params, Callbacks.ResponseListener<OfflineStoreBean> listener,
                                       Callbacks.ErrorListener errorListener){
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.index.get");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.index.get");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreBean.class, null, map, listener,
                errorListener, provider);
    }

    // 线下门店首页
    public static void getShopHomepage(LifecycleTransformer provider,String params, Callbacks.ResponseListener<OfflineStoreHomeBean> listener,
                                       Callbacks.ErrorListener errorListener){
        // Offline store home page, read into OfflineStoreHomeBean, with no request type set.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.decoration.shopHomepage");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.decoration.shopHomepage");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreHomeBean.class, null, map, listener,
                errorListener, provider);
    }

    // 线下门店优惠券列表
    public static void getShopCoupons(LifecycleTransformer provider,String params, Callbacks.ResponseListener<OfflineStoreCouponBean> listener,
                                      Callbacks.ErrorListener errorListener){
        // Store coupon list, read into OfflineStoreCouponBean from caller-built params.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.couponList.get");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.couponList.get");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreCouponBean.class, null, map, listener,
                errorListener, provider);
    }

    // 获取门店距离
    public static void getNearbyShopDistance(LifecycleTransformer provider,String params, Callbacks.ResponseListener<OfflineStoreDistanceBean> listener,
                                       Callbacks.ErrorListener errorListener){
        // Distance lookup, read into OfflineStoreDistanceBean; the caller's params must already
        // hold whatever the lookup needs.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.shop.support.shop.km.get.exclude");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.shop.support.shop.km.get.exclude");
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreDistanceBean.class, null, map, listener,
                errorListener, provider);
    }

    // 扫码获取附近门店
    public static void getNearbyShops(LifecycleTransformer provider,String params, Callbacks.ResponseListener<OfflineStoreBean> listener,
                                             Callbacks.ErrorListener errorListener){
        // This method string has a different leading segment from the others in the file, yet the
        // URL is still built from NetworkConfig.servicePath like every other call.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.trade.cart.scan.near.shop");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.trade.cart.scan.near.shop");
        map.put("params", params);
        // Sent with no request type, like getShopIndex, though both expect the same
        // OfflineStoreBean reply.
        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreBean.class, null, map, listener,
                errorListener, provider);
    }
}
