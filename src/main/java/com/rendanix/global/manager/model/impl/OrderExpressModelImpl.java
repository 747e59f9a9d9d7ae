/*
 * Sends the parcel lookup for one order through OrderExpressBusiness and maps Volley's two
 * callbacks onto an OrderExpressListener, keeping no state of its own.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.manager.business.express.OrderExpressBusiness;
import com.rendanix.global.manager.listener.OrderExpressListener;
import com.rendanix.global.manager.model.IOrderExpressModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Looks up the parcels of an order through OrderExpressBusiness.
 */
public class OrderExpressModelImpl implements IOrderExpressModel {
    @Override
    public void queryOrderExpress(String orderId, final OrderExpressListener orderExpressListener) {
        OrderExpressBusiness.queryOrderExpress(orderId, new Response.Listener<OrderExpressBean>() {
            @Override
            public void onResponse(OrderExpressBean response) {
                // The OrderExpressBean is passed on exactly as parsed.
                orderExpressListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Logged before the listener runs; only the message, which may be null for a
                // VolleyError, is handed on.
                LogUtils.logException(e);
                orderExpressListener.onFailure(e.getMessage());
            }
        });
    }
}
