/*
 * Sends the requests used by the order list: querying orders, deleting one, and buying an order's
 * items again. Each method uses one method string both for the URL under NetworkConfig.servicePath
 * and as the "method" entry. It adds the caller's params to the user map from
 * HttpRequestHelper.buildUserParams and calls requestLegacy with the reply bean class. Results
 * reach the caller only through the listener pair, and no state is kept between calls.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.order.BuyAgainBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 订单页面的api
 */

public final class OrderListApi {

    /**
     * The list reply is parsed as OrderBean; params is passed through without checks, so the
     * caller owns its content.
     */
    public static void queryOrderList(LifecycleTransformer lifecycleProvider,
                                      String params,
                                      Callbacks.ResponseListener<OrderBean> listener,
                                      Callbacks.ErrorListener errorListener) {

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.list.query");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.list.query");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 订单删除
     * */
    public static void deleteOrder(LifecycleTransformer lifecycleProvider,
                                   String params,
                                   Callbacks.ResponseListener<OrderBean> listener,
                                   Callbacks.ErrorListener errorListener) {

        // Shares its method string with OrderDetailApi.deleteOrderDetail but parses the reply as
        // OrderBean, so list screens get the list bean back.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.delete");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.delete");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 再次购买
     * */
    public static void addCartOrder(LifecycleTransformer lifecycleProvider,
                                    String params,
                                    Callbacks.ResponseListener<BuyAgainBean> listener,
                                    Callbacks.ErrorListener errorListener) {

        // Same endpoint as OrderDetailApi.addToCartOrder, with the reply parsed as BuyAgainBean
        // instead of OrderDetailNewBean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.order.add");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.cart.order.add");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                BuyAgainBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }
}
