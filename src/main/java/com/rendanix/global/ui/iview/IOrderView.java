/*
 * Order list callbacks for loading the list, plus one-click re-add to cart, cancelling an order
 * and confirming receipt, each as a success and failure pair.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;

/**
 * The three action success callbacks receive a plain String rather than a parsed bean.
 */
public interface IOrderView extends IBaseView {
    /**
     * 加载订单列表成功
     **/
    void loadOrderSuccess(OrderBean bean);

    /**
     * 加载订单失败
     **/
    void loadOrderFailure(String msg);

    /**
     * 一键加购成功
     **/
    void buyAgainSuccess(String bean);

    /**
     * 一键加购失败
     **/
    void buyAgainFailure(String msg);

    /**
     * 取消订单成功
     **/
    void cancelOrderSuccess(String bean);

    /**
     * 取消订单失败
     **/
    void cancelOrderFailure(String msg);

    /**
     * 确认收货成功
     **/
    void confirmSignSuccess(String bean);

    /**
     * 确认收货失败
     **/
    void confirmSignFailure(String msg);
}
