/*
 * Declares the callbacks of a store delivery order, both extending LoadingView. DeliverOrderView
 * gets the order's detail or an error message. LogisticsView gets its tracking info or an error
 * message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;

public interface DeliverOrderManager {

    /**
     * One delivery order of a store.
     */
    interface DeliverOrderView extends LoadingView {
        void onDetailLoaded(DeliverOrderDetailBean detailBean);

        void onLoadError(String msg);
    }

    /**
     * The tracking of a delivery order.
     */
    interface LogisticsView extends LoadingView {
        void showLogistics(DeliverOrderLogisticsInfoBean bean);

        void showError(String msg);
    }
}
