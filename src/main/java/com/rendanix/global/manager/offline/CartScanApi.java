/*
 * Serves scan-to-cart shopping: one call adds a scanned item to the cart and replies with
 * QRScanBean, the other looks up an offline product and replies with OfflineProductBean. Both
 * forward the caller's params string unchanged under "params" and build the URL and the "method"
 * field from one name. Both call requestLegacy with separate listeners, passing the
 * LifecycleTransformer value last and setting no request type.
 */
package com.rendanix.global.manager.offline;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class CartScanApi {

    /**
     * 添加扫码购物车，
     */
    public static void addScanToCart(LifecycleTransformer observable, String params, Callbacks.ResponseListener<QRScanBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.scan.add");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.mobile.global.trade.cart.scan.add");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, QRScanBean.class,
                null, userParams, listener, errorListener, observable);
    }

    /*
    * 查询线下商品
    * */
    public static void queryOfflineProduct(LifecycleTransformer observable, String params, final Callbacks.ResponseListener<OfflineProductBean> listener, Callbacks.ErrorListener errorListener) {
        // The final modifier on listener changes nothing here, because no inner class captures it
        // and the listener is only passed on.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.goods.product.query");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.mobile.global.goods.product.query");
        userParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, OfflineProductBean.class,
                null, userParams, listener, errorListener, observable);
    }
}
