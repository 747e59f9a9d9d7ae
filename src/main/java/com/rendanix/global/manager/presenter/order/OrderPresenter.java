package com.rendanix.global.manager.presenter.order;

import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.contract.OrderContract;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.express.list.OrderDetailPresenter2;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a page of the member's orders for an OrderContract view; the request is
 * OrderDetailPresenter2's (the order list call).
 */
public final class OrderPresenter {

    private final OrderDetailPresenter2 orders;

    public OrderPresenter(final OrderContract.OrderView view, LifecycleTransformer lifecycle) {
        this.orders = new OrderDetailPresenter2(new OrderPayCallback.OrderListCallback() {
            @Override
            public void onOrderListLoaded(OrderBean data) {
                view.showOrders(data);
            }

            @Override
            public void onLoadError(String msg) {
                view.onError3(msg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param params the order list request as JSON text (status, page, page size)
     */
    public void requestOrders(String params) {
        orders.loadOrder(params);
    }
}
