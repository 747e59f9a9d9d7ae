package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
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

/**
 * Callbacks for the order list, order detail, payment, status and batch order actions.
 */
public interface OrderPayCallback {

    /**
     * 订单数据
     */
    interface OrderListCallback extends LoadingView {

        void onSuccess(OrderBean data);

        void onFail(String code);
    }

    interface OrderSimpleCallback {

        void onMessage(String msg);
    }


    /**
     * 订单详情页数据
     */
    interface OrderDetailCallback extends LoadingView {

        /**
         * Two detail bean types share the name onSuccess. The static type of the argument picks
         * the overload.
         */
        void onSuccess(OrderDetailListBean data);

        void onSuccess(OrderDetailNewBean data);

        void onFail(String code);
    }

    interface OrderOperateCallback {

        /**
         * orderId is a boxed Long here and in OrderPayDefaultCallback.onSuccess, so it can be
         * null. OrderPayStatusCallback uses a primitive long instead.
         */
        void onOperate(String code, Long orderId);
    }

    interface OrderPayDefaultCallback {

        void onStart();

        void onFail(String code);

        void onSuccess(String rsp, Long orderId);
    }

    /**
     * 去支付订单回调专用
     */
    interface OrderPayQueryCallback extends LoadingView {

        /**
         * The String overload passes the raw response and a pay code. The other overload passes
         * parsed data.
         */
        void onSuccess(String rsp, String payCode);

        void onSuccess(OrderPayInfoBean.Data data);
    }

    interface OrderTextCallback {

        void onText(String rerspCode);
    }


    /**
     * 去支付回调专用
     */
    interface OrderPayInfoCallback extends LoadingView {

        /**
         * There are three onSuccess overloads: an announcement list, pay info and payments.
         * Failure is split across onFail, onError and onWarning.
         */
        void onSuccess(ArrayList<PayAnnouncementBean.Data> data);

        void onSuccess(OrderPayInfoBean.Data result);

        void onSuccess(PaymentsBean rsp);

        void onFail(String msg);

        void onError(String code);

        void onWarning(String code);
    }

    /**
     * 去支付回调专用
     */
    interface OrderPayKeyResultCallback extends LoadingView {

        void onSuccess(PayKeyBean result);

        void onSuccess(PaymentsBean result);

        void onFail(String msg);

        void onError(String code);
    }

    interface OrderPayKeyCallback {

        /**
         * Ten String parameters. The compiler cannot catch a swapped pair, so call sites must
         * follow this order exactly.
         */
        void onSubmit(String merId, String zfCode, String mallName, String orderId, String ftk, String threeMethod, String payMoney,
                      String mobileNo, String currency, String bankID);

        void onFail(String code);
    }

    interface OrderPayActionCallback {

        void onFail(String code);
    }

    interface OrderPayStatusCallback extends LoadingView {

        /**
         * orderId and orderStatus are primitive longs. isRefundOrder and isSuccess are independent
         * flags.
         */
        void onStatus(long orderId, boolean isRefundOrder, long orderStatus, boolean isSuccess);

        void onFail(String code);
    }

    interface OrderActionCallbackHelper extends LoadingView {

        /**
         * onStart is overloaded, with a long position or with no argument.
         */
        void onStart(long pos);

        void onStart();

        void onSuccess(SimplenessCart data);

        void onSuccess(com.rendanix.global.manager.bean.product.AddOrderZeroBean data);

        void onSuccess(BuyAgainBean.Data data, List<Long> goodsList);

        /**
         * position is a long here, while onFail's position is an int. Converting from this one to
         * that one needs an explicit narrowing cast.
         */
        void onCheck(CheckBeforCancelBean data, long position, OrderBean.FunctionButtonType actionType, long orderId, long orderStatus, boolean isAllRefundOrder);

        void onCheckPay(CheckBeforPayBean data, OrderActionHelper.OrderData orderData, OrderActionHelper.PayType payType);

        void onConfirm(ConformDeliveryBean data, long orderId);

        void onFail(String code);

        /**
         * onFail and onFailed both take a String. They are distinct methods, and both must be
         * implemented.
         */
        void onFail(String errorCode, int position);

        void onCancel(List<Long> orderList);

        /**
         * There are two cancel forms, with and without a reason Data.
         */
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

        /**
         * onBatch has nine overloads. Several differ only in parameter types, such as List<Long>
         * with int versus List<Long> with String, so the static types at the call site decide
         * which one runs.
         */
        void onBatch(long orderStatus, int pos);

        void onBatch(long position, OrderBean.FunctionButtonType actionType, long orderId, String productCount, long productId,
                     boolean isAllRefundOrder);

        void onBatch(long orderId, String responseCode, String mid, String orderSn, int pos, int lastPos);

        void onBatch(OrderActionHelper.OrderData data, OrderActionHelper.PayType payType);

        void onBatch(String msg, int pos);

        void onBatch(String orderSn, long orderId);

        void onBatch(String data, List<Long> goodsList);

        void onBatch(List<Long> orderList, int pos);

        void onBatch(List<Long> orderList, String errorCode);

        /**
         * This has the same parameter types as onBatch(String, List<Long>). After erasure a second
         * method with that name would clash, so it has its own name.
         */
        void onBatchList(String data, List<Long> orderList);
    }
}
