/*
 * Looks up offline stores and nearby items: all stores, physical stores in three forms, the
 * nearest store, all nearest stores, QR code scans and nearby products. Six of the eight methods
 * call requestLegacy with a success and an error listener. getPhysicalStoresV2 and getNearProduct
 * use the single-callback request instead. No method sets a request type. OfflineAllStoreBean is
 * the reply class for four methods, so a change to that bean affects all of them at once.
 */
package com.rendanix.global.manager.offline;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.product.shop.OfflineChangeIdBean;
import com.rendanix.global.manager.bean.product.shop.OfflineStoreListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Store lookup calls. Every method builds the URL and the method field from one name, forwards
 * params as given and passes the LifecycleTransformer value last.
 */
public class OfflineStoreApi {

    public static void getAllStores(LifecycleTransformer observable, String params, Callbacks.ResponseListener<OfflineAllStoreBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.all.get");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.all.get");
        userParams.put("params", params);

        HttpRequestHelper.create() .requestLegacy(1, url, OfflineAllStoreBean.class,
                null, userParams, listener, errorListener,observable);
    }

    /**
     * Same reply class and listener pair as getAllStores; only the method name differs.
     */
    public static void getPhysicalStores(LifecycleTransformer observable,String params,Callbacks.ResponseListener<OfflineAllStoreBean> listener,Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.physical.all.get");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.physical.all.get");
        userParams.put("params", params);

        HttpRequestHelper.create() .requestLegacy(1, url, OfflineAllStoreBean.class, null, userParams, listener, errorListener,observable);
    }

    /**
     * Parses the same OfflineAllStoreBean as getPhysicalStores but through one
     * BaseResponseCallback instead of a listener pair, so a caller moving between the two methods
     * must also switch callback style.
     */
    public static void getPhysicalStoresV2(LifecycleTransformer observable, String params, final BaseResponseCallback<OfflineAllStoreBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.physical.all.get.v2");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.physical.all.get.v2");
        userParams.put("params", params);

        HttpRequestHelper.create().request(1, url, OfflineAllStoreBean.class, null, userParams, listener, observable);
    }

    /**
     * Parses into a single OfflineStoreBean, whereas getAllNearestStores uses "get.all.nearist"
     * and parses into OfflineAllStoreBean; the "nearist" spelling must stay as written in both the
     * URL and the "method" field.
     */
    public static void getNearestStore(LifecycleTransformer observable, String params, Callbacks.ResponseListener<OfflineStoreBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.nearist.get");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.nearist.get");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreBean.class,
                null, userParams, listener, errorListener,observable);
    }

    /**
     * QR code scans go through a trade method name rather than a shop one, and the reply is parsed
     * into OfflineScanBean.
     */
    public static void scanQrCode(LifecycleTransformer observable, String params, Callbacks.ResponseListener<OfflineScanBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.qrcode.scan");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.trade.qrcode.scan");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, OfflineScanBean.class,
                null, userParams, listener, errorListener,observable);
    }

    /**
     * Shares its reply class with getAllStores, getPhysicalStores and getPhysicalStoresV2, but its
     * method name differs from getNearestStore only in word order and the added "all".
     */
    public static void getAllNearestStores(LifecycleTransformer observable, String params, Callbacks.ResponseListener<OfflineAllStoreBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.get.all.nearist");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.get.all.nearist");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, OfflineAllStoreBean.class,
                null, userParams, listener, errorListener,observable);
    }

    /**
     * The reply class OfflineStoreListBean comes from the product.shop bean package, while most
     * methods here use beans from the offline package.
     */
    public static void getPhysicalStoreList(LifecycleTransformer observable, String params, Callbacks.ResponseListener<OfflineStoreListBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.shop.physical.list");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.shop.physical.list");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, OfflineStoreListBean.class,
                null, userParams, listener, errorListener,observable);
    }

    /*
    *获取附近商品
    * */
    public static void getNearProduct(BaseResponseCallback listener, LifecycleTransformer observable, String params) {

        // Parameter order differs from the rest of the class: listener first, then the LifecycleTransformer value,
        // then params. The callback is a raw BaseResponseCallback.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.global.near.product.get");

        // The reply is parsed into OfflineChangeIdBean and, because the callback parameter is a
        // raw type, reaches the listener without a compile-time check of its type.
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.global.near.product.get");
        userParams.put("params", params);

        HttpRequestHelper.create().request(1, url, OfflineChangeIdBean.class, null, userParams, listener, observable);
    }
}
