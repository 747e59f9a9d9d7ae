/*
 * Order detail callbacks, paired as success and failure, for loading the detail and track info,
 * deleting, confirming, cancelling, adding to cart and marking a shipment as successful.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;

public interface IOrderDetailView extends IBaseView {
    void getOrderDetailSuccess(OrderDetailBean bean);

    /**
     * Most failure callbacks here take no arguments; only the add-to-cart and mark-ship failures
     * receive a message.
     */
    void getOrderDetailFailure();

    void getOrderTrackInfoSuccess(OrderTrackInfoBean bean);

    void getOrderTrackInfoFailure();

    void deleteOrderSuccess();

    void deleteOrderFailure();

    void orderDetailConfirmSuccess();

    void orderDetailConfirmFailure();

    void orderCancelSuccess();

    void orderCancelFailure();

    void orderAddToCartSuccess();

    void orderAddToCartFailure(String msg);


    /**
     * 确认收货的后续操作
     *
     * @param orderShipSucessMarkBean
     */
    void markOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean);

    void markOrderShipSucessFailure(String msg);
}
