/*
 * Queries express delivery for an order id and reports through OrderExpressListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.OrderExpressListener;

public interface IOrderExpressModel {

    void queryOrderExpress(String orderId, OrderExpressListener orderExpressListener);
}
