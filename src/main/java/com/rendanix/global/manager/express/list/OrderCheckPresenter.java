/*
 * Asks the server whether the user already has an order for a goods id, and reports the order id,
 * the has-order flag, the order time and the comment switch to the view. It shares the view and
 * lifecycle wiring used by the other presenters in this package.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.api2.CheckHasOrderApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class OrderCheckPresenter implements OrderPayCallback.OrderPayActionCallback {
    /**
     * This must be non-null, because the listeners call it directly once the request completes.
     */
    private OrderPayCallback.OrderPayStatusCallback view;
    /**
     * The transformer is passed unchanged to the request.
     */
    private LifecycleTransformer lifecycleProvider;

    public OrderCheckPresenter(OrderPayCallback.OrderPayStatusCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void checkHasOrder(String goodsId) {
        JsonObject json = new JsonObject();
        json.addProperty("goodsId", goodsId);
        // Unlike most bodies in this package, the JSON is flat and has no "param" wrapper. Goods
        // id "g1" produces {"goodsId":"g1"}.
        CheckHasOrderApi.checkHasOrder(this.lifecycleProvider, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                // The cast selects the typed overload below, and any other response class throws
                // ClassCastException.
                onResponse((CheckHasOrderBean) o);
            }

            public void onResponse(CheckHasOrderBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // A success with no data ends silently. The view gets neither onBookTimeChanged
                    // nor showErrorMessage, so any loading state it shows is not cleared from here.
                    if (response.data != null) {
                        OrderCheckPresenter.this.view.onBookTimeChanged(response.data.orderId, response.data.hasOrder, response.data.orderTime, response.data.commentSwitch);
                        return;
                    }
                    return;
                }
                // A missing token goes to login, and every other server failure shows the handled
                // message.
                if (bean.tokenMiss) {
                    OrderCheckPresenter.this.view.onLoginRequired();
                } else {
                    OrderCheckPresenter.this.view.showErrorMessage(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network failures share showErrorMessage with server failures.
                OrderCheckPresenter.this.view.showErrorMessage(e.getMessage());
            }
        });
    }
}
