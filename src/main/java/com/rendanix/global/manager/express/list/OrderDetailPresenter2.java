/*
 * Loads one order by id and routes the outcome to a list-style view callback. loadOrder hands the
 * id and the lifecycle transformer to OrderListApi.queryOrderList along with two anonymous
 * listeners. A parsed OrderBean goes through ResponseCodeHandler, whose result picks one of three
 * view methods, and a NetworkException is reported as a load error. The presenter holds no state
 * beyond the view and transformer set in the constructor.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.api.OrderListApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class OrderDetailPresenter2 implements OrderPayCallback.OrderSimpleCallback {
    private OrderPayCallback.OrderListCallback view;
    private LifecycleTransformer lifecycle;

    public OrderDetailPresenter2(OrderPayCallback.OrderListCallback view,
                                  LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadOrder(String orderId) {
        OrderListApi.queryOrderList(lifecycle, orderId,
                new Callbacks.ResponseListener<OrderBean>() {
                    @Override
                    public void onResponse(OrderBean data) {
                        handleOrderResponse(data);
                    }

                    public void handleOrderResponse(OrderBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // Branches are tested in order, so a result flagged as both success and
                        // tokenMiss is treated as success. Anything that is neither reaches the
                        // view as result.msg.
                        if (result.success) {
                            view.onOrderListLoaded(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onLoadError(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Transport failures use the same error method as server rejections. The
                        // text comes from getMessage, which can be null.
                        view.onLoadError(exception.getMessage());
                    }
                });
    }
}
