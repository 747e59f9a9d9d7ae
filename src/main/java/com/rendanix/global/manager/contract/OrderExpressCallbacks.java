/*
 * Declares a LoadingView listener for an order's logistics bean or an error message, and a
 * callback that carries the query parameters.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.express.OrderExpressBean;

/**
 * 订单物流 Contract
 */
public interface OrderExpressCallbacks {

    interface OrderExpressListener extends LoadingView {
        void onExpressLoaded(OrderExpressBean bean);
        void onExpressFailed(String errorMsg);
    }

    interface ExpressQueryCallback {
        /**
         * Order id, type and delivery id are all ints, passed in this order.
         */
        void onExpressQueryRequested(int orderId, int type, int deliveryId);
    }
}
