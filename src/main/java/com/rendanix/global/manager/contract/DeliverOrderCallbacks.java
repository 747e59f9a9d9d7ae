/*
 * Groups callbacks for delivered orders: a list listener with page and time-range requests, a
 * detail listener selected by order id, and a logistics listener. Each listener extends
 * LoadingView and gets either its bean or an error message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;

/**
 * 发货订单相关 Contract
 */
public interface DeliverOrderCallbacks {

    // ===== 发货订单列表 =====
    interface DeliverOrdersListener extends LoadingView {
        void onDeliverOrdersLoaded(DeliverOrderBean bean);
        void onDeliverOrdersFailed(String errorMsg);
    }

    interface DeliverPageCallback {
        /**
         * Page and page size are ints; this interface does not say where numbering starts.
         */
        void onDeliverPageRequested(int page, int pageSize);
    }

    interface DeliverOrderRangeCallback {
        /**
         * Start and end are longs; this interface fixes neither their unit nor their order.
         */
        void onDeliverOrderRangeRequested(long startTime, long endTime);
    }

    // ===== 发货订单详情 =====
    interface DeliverDetailListener extends LoadingView {
        void onDeliverDetailLoaded(DeliverOrderDetailBean bean);
        void onDeliverDetailFailed(String errorMsg);
    }

    interface DeliverOrderIdCallback {
        /**
         * The order id is a long, and it picks which detail the detail listener will receive.
         */
        void onDeliverOrderIdSelected(long orderId);
    }

    // ===== 发货物流 =====
    interface LogisticsListener extends LoadingView {
        void onLogisticsLoaded(DeliverOrderLogisticsInfoBean bean);
        void onLogisticsFailed(String errorMsg);
    }
}
