/*
 * Wraps the four order-list requests of OrderBusiness, each a single Volley call whose success and
 * error callbacks are mapped onto the caller's OrderListener. Every path logs an error before
 * passing on its message, and the class keeps no fields, so overlapping calls answer their own
 * listeners.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.business.order.OrderBusiness;
import com.rendanix.global.manager.listener.OrderListener;
import com.rendanix.global.manager.model.IOrderModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * The order list and the actions on it, each sent through OrderBusiness with the caller's JSON
 * parameters and answered with an OrderBean.
 */
public class OrderModelImpl implements IOrderModel {

    @Override
    public void loadOrder(String params, final OrderListener orderListener) {
        OrderBusiness.loadOrder(params, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                // loadOrder, cancelOrder, confirmSign and buyAgain all end in this same onSuccess
                // with an OrderBean, so a listener that starts several actions must track itself
                // which one is answering.
                orderListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The message may be null, as a VolleyError need not carry one.
                LogUtils.logException(e);
                orderListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void cancelOrder(String params, final OrderListener orderListener) {
        // A cancel reply is parsed as a whole OrderBean, the same type the list load yields.
        OrderBusiness.cancelOrder(params, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                orderListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void confirmSign(String params, final OrderListener orderListener) {
        // confirmSign has the same shape: one request, an OrderBean back, and a logged error
        // reduced to its message.
        OrderBusiness.confirmSign(params, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                orderListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void buyAgain(String params, final OrderListener orderListener) {
        // buyAgain also answers with an OrderBean rather than a cart type.
        OrderBusiness.buyAgain(params, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                orderListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderListener.onFailure(e.getMessage());
            }
        });
    }
}
