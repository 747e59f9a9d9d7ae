/*
 * Gathers the order and payment contracts: LoadingView-based views for order lists, order detail,
 * pay info, payments, pay keys and order status. Plain interfaces cover operation results and the
 * actions that load orders, query pay info, submit payments and run batch order operations.
 * OrderActionHelper.OrderData and PayType go into checkBeforePay and appear again beside the
 * response in onCheckBeforePayPassed and onCheckPay. Some method names repeat across interfaces
 * with different parameter types, so one class implementing several gets overloads rather than
 * shared bodies.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.bean.usercenter.order.BuyAgainBean;
import com.rendanix.global.manager.bean.usercenter.order.CancelOrderReason;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforPayBean;
import com.rendanix.global.manager.bean.usercenter.order.ConformDeliveryBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.ui.activity.usercenter.order.OrderActionHelper;

import java.util.ArrayList;
import java.util.List;

public interface OrderPayCallback {

    /**
     * 订单数据
     */
    interface OrderListCallback extends LoadingView {
        /**
         * A class that also implements OrderDetailCallback gets two onOrderListLoaded overloads,
         * one for OrderBean and one for OrderDetailListBean.
         */
        void onOrderListLoaded(OrderBean data);

        void onLoadError(String msg);
    }

    interface OrderSimpleCallback {
        void loadOrder(String orderId);
    }


    /**
     * 订单详情页数据
     */
    interface OrderDetailCallback extends LoadingView {
        void showOrderDetail(OrderDetailNewBean response);

        void showEmptyView(String msg);

        void onOrderListLoaded(OrderDetailListBean response);
    }

    /**
     * Unlike most result interfaces here, this one does not extend LoadingView.
     */
    interface OrderOperateCallback {
        void onConfirmDelivery(ConformDeliveryBean response, long detailId);

        void onLoginRequired();

        void onOperationError(String msg);

        void onOrderQueried(String value, int state);

        void onQueryError(String msg);

        void onBuyAgainResult(BuyAgainBean.Data data, List<Long> idList);

        void onBuyAgainError(String msg);

        void onAfterSaleApplied(long orderIds);

        void onAfterSaleError(String msg);

        void onPayZeroError(String msg);

        void onPayZeroResult(AddOrderZeroBean response);

        void onCheckBeforePayPassed(CheckBeforPayBean response, OrderActionHelper.OrderData orderData, OrderActionHelper.PayType payType);

        void onAftersaleReasonError(List<Long> idList);

        void onAftersaleReasons(List<Long> idList, CancelOrderReason.Data data);

        void onCancelSuccess();

        void onCancelError(String msg);

        /**
         * orderId and productId are separated by the button type, but productId and orderType are
         * adjacent longs, so swapping those two still compiles.
         */
        void onCheckBeforeCancel(CheckBeforCancelBean response, long orderId, OrderBean.FunctionButtonType functionButtonType, long productId, long orderType, boolean autoCancel);

        void onCheckBeforeCancelError(String msg);

        void onCartAdded(SimplenessCart response);

        void onCartError(String msg);

        void onPayError(String msg);
    }

    interface OrderPayDefaultCallback {
        /**
         * id is a boxed Long, so the type allows null, unlike the long IDs used elsewhere in this
         * file.
         */
        void loadPayInfo(String orderId, Long id);

        void loadPayments(String orderId);

        void loadAnnouncement();
    }

    /**
     * 去支付订单回调专用
     */
    interface OrderPayDetailCallback extends LoadingView {
        void showPayInfo(OrderPayInfoBean.Data data);

        void onPayFailed(String code, String msg);
    }

    interface OrderPayQueryCallback {
        void getPayInfo(String orderId, Long id);
    }

    interface OrderTextCallback {
        void getOrderDetail(String orderId);

        void getOrderList(String orderId);
    }


    /**
     * 去支付回调专用
     */
    interface OrderPayInfoCallback extends LoadingView {
        void onPayInfoLoaded(OrderPayInfoBean.Data data);

        void onPayInfoError(String msg);

        void onPaymentsLoaded(PaymentsBean response);

        void onPaymentsError(String msg);

        void onAnnouncementLoaded(ArrayList<PayAnnouncementBean.Data> data);

        void onAnnouncementError(String msg);
    }

    /**
     * 去支付回调专用
     */
    interface OrderPayKeyResultCallback extends LoadingView {
        /**
         * Same signature as OrderPayInfoCallback.onPaymentsLoaded, so one body serves a class
         * implementing both.
         */
        void onPaymentsLoaded(PaymentsBean data);

        void onPaymentsFailed(String msg);

        void onPayKeyLoaded(PayKeyBean data);

        void onPayKeyFailed(String msg);
    }

    interface OrderPayKeyCallback {
        void loadPayments(String tradeCode);

        /**
         * Ten String parameters in a fixed order; any two can be swapped without a compile error,
         * so match this order at every call.
         */
        void submitPayment(String orderType, String payToken, String paymentMethod, String realDiscountTotal, String realPaymentTotal, String sign, String tokenSign, String tradeCode, String tradeStatus, String tradeType);
    }

    interface OrderPayActionCallback {
        void checkHasOrder(String goodsId);
    }

    interface OrderPayStatusCallback extends LoadingView {
        void onBookTimeChanged(long orderId, boolean hasOrder, long orderTime, boolean commentSwitch);

        void showErrorMessage(String msg);
    }

    /**
     * Several methods are overloaded here. onSuccess(null) would not compile because it matches
     * both the SimplenessCart and the AddOrderZeroBean version, so a null argument needs a cast.
     * An int passed to onStart widens to the long version.
     */
    interface OrderActionCallbackHelper extends LoadingView {

        void onStart(long pos);

        void onStart();

        void onSuccess(SimplenessCart data);

        void onSuccess(AddOrderZeroBean data);

        void onSuccess(BuyAgainBean.Data data, List<Long> goodsList);

        /**
         * After the bean come position, the action type, then orderId and orderStatus as adjacent
         * longs, an order that differs from OrderOperateCallback.onCheckBeforeCancel.
         */
        void onCheck(CheckBeforCancelBean data, long position, OrderBean.FunctionButtonType actionType, long orderId, long orderStatus, boolean isAllRefundOrder);

        void onCheckPay(CheckBeforPayBean data, OrderActionHelper.OrderData orderData, OrderActionHelper.PayType payType);

        void onConfirm(ConformDeliveryBean data, long orderId);

        void onFail(String code);

        void onFail(String errorCode, int position);

        void onCancel(List<Long> orderList);

        void onCancel(List<Long> orderList, CancelOrderReason.Data data);

        void onError(String rspCode);

        void onEnd(String msg);

        void onDelete(String code);

        void onRefund(String orderNo);

        void onFailed(String errorCode);

        void onToast(String msg);

        void onWarn(String msg);

        void onMessage(String msg);
    }

    interface OrderBatchCallback {
        void confirmDelivery(String orderId, long detailId);

        void queryOrder(String orderId, int state);

        void buyAgain(String orderId, List<Long> idList);

        /**
         * Here orderId is a long but productId a String, and count and orderType are both ints
         * that still compile if swapped.
         */
        void applyAfterSale(long orderId, String productId, String type, String reason, int count, int orderType);

        void payZeroOrder(String password, List<Long> idList);

        void getAftersaleReason(List<Long> idList, int type);

        void cancelOrders(List<Long> idList, String reason);

        /**
         * Apart from productType, these parameters appear again in
         * OrderOperateCallback.onCheckBeforeCancel, in the same order after the response.
         */
        void checkBeforeCancel(long orderId, OrderBean.FunctionButtonType functionButtonType, long productId, String productType, long orderType, boolean autoCancel);

        void addToCart(long productId, int quantity);

        void checkBeforePay(OrderActionHelper.OrderData orderData, OrderActionHelper.PayType payType);
    }
}
