/*
 * Order-list actions sharing OrderListener: loading orders by status, and cancelling, confirming
 * sign-off or buying again for one order.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.OrderListener;

public interface IOrderModel {

    void loadOrder(String status, OrderListener orderListener);

    void cancelOrder(String orderNum, OrderListener orderListener);

    void confirmSign(String orderNum, OrderListener orderListener);

    /**
     * Takes a value named orderMobile, not the orderNum used by the two methods above.
     */
    void buyAgain(String orderMobile, OrderListener orderListener);
}
