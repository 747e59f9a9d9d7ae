/*
 * Sends the requests used on the order detail screen: querying the order and its basic info,
 * checking before payment or cancellation, tracking, confirming delivery, applying to cancel,
 * buying again, adding a cart item, deleting, and fetching cancel reasons. Every method builds a
 * URL under NetworkConfig.servicePath from one method string and reuses that string as the
 * "method" entry. That entry goes into the user parameter map from
 * HttpRequestHelper.buildUserParams together with the caller's params, and the result is passed to
 * requestLegacy. The class holds no state; any ordering, such as checking before paying, is left
 * to the caller.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.usercenter.order.CancelOrderReason;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforPayBean;
import com.rendanix.global.manager.bean.usercenter.order.ConformDeliveryBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 订单明细页面api
 */

public final class OrderDetailApi {


    /**
     * Nothing is returned: the order arrives as an OrderDetailNewBean through listener, or a
     * failure through errorListener, and params is sent exactly as the caller built it.
     */
    public static void queryOrderDetail(LifecycleTransformer lifecycleProvider,
                                        String params,
                                        Callbacks.ResponseListener<OrderDetailNewBean> listener,
                                        Callbacks.ErrorListener errorListener) {


        // The URL path and the "method" entry below use the same string; keep them in step when
        // changing the endpoint.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.detail.query");

        // Starting from buildUserParams carries its user fields into the call; the two puts after
        // it override any "method" or "params" keys that map already held.
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.detail.query");
        requestParams.put("params", params);

        // The bean class tells requestLegacy how to parse the reply, and the lifecycleProvider
        // goes last so the request can be tied to the caller's lifecycle.
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderDetailNewBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 验证是否能够在支付
     * */
    public static void checkBeforePay(LifecycleTransformer lifecycleProvider,
                                      String params,
                                      Callbacks.ResponseListener<CheckBeforPayBean> listener,
                                      Callbacks.ErrorListener errorListener) {


        // The check result comes back as CheckBeforPayBean, and this method does not itself block
        // a payment, so the caller must act on the result before starting one.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.pay.check");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.pay.check");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                CheckBeforPayBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 获取订单基本内容
     * */
    public static void queryOrderInfo(LifecycleTransformer lifecycleProvider,
                                      String params,
                                      Callbacks.ResponseListener<OrderDetailListBean> listener,
                                      Callbacks.ErrorListener errorListener) {


        // Parsed as OrderDetailListBean, a different bean from queryOrderDetail's, even though
        // both read the same order.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.info.get");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.info.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderDetailListBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 获取物流信息
     * */
    public static void trackOrder(LifecycleTransformer lifecycleProvider,
                                  String params,
                                  Callbacks.ResponseListener<OrderTrackInfoBean> listener,
                                  Callbacks.ErrorListener errorListener) {

        // This method string starts with "bubugao" while most strings in this class start with
        // "amg"; PackagesApi.queryPackages sends the "amg" form of the same track request.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.order.track.get");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.order.track.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderTrackInfoBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
     * 确认送达
     * */
    public static void confirmDelivery(LifecycleTransformer lifecycleProvider,
                                       String params,
                                       Callbacks.ResponseListener<ConformDeliveryBean> listener,
                                       Callbacks.ErrorListener errorListener) {

        // Marks the order as delivered on the server; the reply is parsed as ConformDeliveryBean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.shipsucess.mark");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.shipsucess.mark");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                ConformDeliveryBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /*
    * 订单申请取消
    * */
    public static void applyOrderCancel(LifecycleTransformer lifecycleProvider,
                                        String params,
                                        Callbacks.ResponseListener<OrderDetailNewBean> listener,
                                        Callbacks.ErrorListener errorListener) {

        // The cancel application reply is parsed as OrderDetailNewBean, the same bean as
        // queryOrderDetail, so one listener type serves both calls.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.apply.cancel");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.apply.cancel");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderDetailNewBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);

    }

    /*
    * 再次购买
    * */
    public static void addToCartOrder(LifecycleTransformer lifecycleProvider,
                                      String params,
                                      Callbacks.ResponseListener<OrderDetailNewBean> listener,
                                      Callbacks.ErrorListener errorListener) {

        // OrderListApi.addCartOrder sends this same method string but parses the reply as
        // BuyAgainBean; here it is parsed as OrderDetailNewBean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.order.add");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.cart.order.add");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderDetailNewBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);

    }

    /*
    * 添加商品到购物车
    * */
    public static void addCartItem(LifecycleTransformer lifecycleProvider,
                                   String params,
                                   Callbacks.ResponseListener<SimplenessCart> listener,
                                   Callbacks.ErrorListener errorListener) {

        // Adds a single item rather than a whole order, and the reply is parsed as SimplenessCart.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.cart.order.item.add");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.cart.order.item.add");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                SimplenessCart.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);

    }

    /*
    * 订单删除
    * */
    public static void deleteOrderDetail(LifecycleTransformer lifecycleProvider,
                                         String params,
                                         Callbacks.ResponseListener<OrderDetailNewBean> listener,
                                         Callbacks.ErrorListener errorListener) {

        // Same method string as OrderListApi.deleteOrder; only the reply bean differs,
        // OrderDetailNewBean here against OrderBean there.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.delete");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.delete");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderDetailNewBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * 取消订单原因列表
     */
    public static void fetchCancelReasons(LifecycleTransformer lifecycleProvider,
                                          String params,
                                          Callbacks.ResponseListener<CancelOrderReason> listener,
                                          Callbacks.ErrorListener errorListener) {
        // The reasons come back as CancelOrderReason, and the caller still supplies params for
        // this read.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.order.aftersale.reason.get");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.trade.order.aftersale.reason.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                CancelOrderReason.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * 检查订单是否满足取消要求(获得售后申请所需要的参数)
     */
    public static void checkBeforeCancel(LifecycleTransformer lifecycleProvider,
                                         String params,
                                         Callbacks.ResponseListener<CheckBeforCancelBean> listener,
                                         Callbacks.ErrorListener errorListener) {
        // Its result is a CheckBeforCancelBean, which the caller reads to decide whether to go on
        // with a cancel or an after-sale application.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.after.sale.reverse.apply.check");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.after.sale.reverse.apply.check");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                CheckBeforCancelBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }
}
