/*
 * Actions on a single order, each taking an order id string and reporting to one shared
 * OrderDetailListener, range from loading its detail to cancelling, deleting, confirming or
 * re-adding it to the cart. Tracking info is the exception, taking a params string and its own
 * OrderTrackInfoListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.OrderDetailListener;
import com.rendanix.global.manager.listener.OrderTrackInfoListener;

public interface IOrderDetailModel {

    void getOrderDetail(String orderId, OrderDetailListener orderDetailListener);

    void cancelOrder(String orderId, OrderDetailListener OrderDetailListener);

    void deleteOrder(String orderId, OrderDetailListener orderDetailListener);

    void confirmOrder(String orderId, OrderDetailListener orderDetailListener);

    void addToCart(String orderId, OrderDetailListener orderDetailListener);

    /**
     * The parameter is the plural orderIds, unlike the single orderId taken by the other actions.
     */
    void markOrderShipSucess(String orderIds, OrderDetailListener orderDetailListener);

    void getOrderTrackInfo(String params, OrderTrackInfoListener listener);
}
