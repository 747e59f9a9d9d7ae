/*
 * Requests one page of the user's express orders filtered by a status, and passes the loaded page,
 * a login prompt or a failure message to the view. The page position and filter come entirely from
 * the caller, and the presenter keeps no paging state of its own.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.delivery.express.OrderExpressApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.manager.contract.OrderExpressCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class OrderExpressPresenter implements OrderExpressCallbacks.ExpressQueryCallback {
    /**
     * This must be non-null, because the listeners call it directly.
     */
    private OrderExpressCallbacks.OrderExpressListener view;
    /**
     * The transformer is passed unchanged to the query.
     */
    private LifecycleTransformer lifecycleProvider;

    public OrderExpressPresenter(OrderExpressCallbacks.OrderExpressListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void onExpressQueryRequested(int pageNo, int pageSize, int status) {
        // The body is flat. pageNo 1, pageSize 20 and status 3 produce
        // {"pageNo":1,"pageSize":20,"type":3}, with no range check on any of them.
        JsonObject json = new JsonObject();
        json.addProperty("pageNo", Integer.valueOf(pageNo));
        json.addProperty("pageSize", Integer.valueOf(pageSize));
        // The status argument is sent under the key "type".
        json.addProperty("type", Integer.valueOf(status));
        OrderExpressApi.queryOrderExpress(this.lifecycleProvider, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                // The cast selects the typed overload, and a different response class throws
                // ClassCastException.
                onResponse((OrderExpressBean) o);
            }

            public void onResponse(OrderExpressBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // The whole response goes to the view, which reads the page contents itself.
                    OrderExpressPresenter.this.view.onExpressLoaded(response);
                    return;
                }
                if (bean.tokenMiss) {
                    OrderExpressPresenter.this.view.onLoginRequired();
                } else {
                    // A missing token goes to login, and any other server failure reports the
                    // handled message.
                    OrderExpressPresenter.this.view.onExpressFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network errors share onExpressFailed with server failures.
                OrderExpressPresenter.this.view.onExpressFailed(e.getMessage());
            }
        });
    }
}
