package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;

public interface OrderContract {

    /**
     * A list of the member's orders, one page at a time.
     */
    interface OrderView extends LoadingView {
        void showOrders(OrderBean orderBean);

        void onError3(String msg);
    }
}
