/*
 * Both requests pass the order id to OrderDetailApi as a raw string, with no body built here. Each
 * result goes to its own success callback, and onLoginRequired takes any result flagged with a
 * missing token. The presenter holds only the view and the lifecycle transformer. The two methods
 * keep no shared state, so they can be called independently and each answers on its own.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.api.OrderDetailApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads one order in two forms, detail and info list. Both report failures through showEmptyView,
 * so the view cannot tell which request failed.
 */
public final class OrderDetailPresenter implements OrderPayCallback.OrderTextCallback {
    /**
     * This must be non-null, because both listeners call it without a check.
     */
    private OrderPayCallback.OrderDetailCallback view;
    /**
     * The same transformer is passed to both requests.
     */
    private LifecycleTransformer lifecycleProvider;

    public OrderDetailPresenter(OrderPayCallback.OrderDetailCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void getOrderDetail(String orderId) {
        // The cast in the listener selects the typed overload, and any other response class throws
        // ClassCastException.
        OrderDetailApi.queryOrderDetail(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((OrderDetailNewBean) o);
            }

            public void onResponse(OrderDetailNewBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // Only a successful result reaches showOrderDetail.
                    OrderDetailPresenter.this.view.showOrderDetail(response);
                    return;
                }
                if (bean.tokenMiss) {
                    // A missing token takes priority over showing the empty view.
                    OrderDetailPresenter.this.view.onLoginRequired();
                } else {
                    OrderDetailPresenter.this.view.showEmptyView(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderDetailPresenter.this.view.showEmptyView(e.getMessage());
            }
        });
    }

    public void getOrderList(String orderId) {
        OrderDetailApi.queryOrderInfo(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((OrderDetailListBean) o);
            }

            public void onResponse(OrderDetailListBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // The info list goes to its own callback, separate from showOrderDetail.
                    OrderDetailPresenter.this.view.onOrderListLoaded(response);
                    return;
                }
                if (bean.tokenMiss) {
                    OrderDetailPresenter.this.view.onLoginRequired();
                } else {
                    OrderDetailPresenter.this.view.showEmptyView(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network errors end in the same empty view as server failures.
                OrderDetailPresenter.this.view.showEmptyView(e.getMessage());
            }
        });
    }
}
