/*
 * Turns each order-page action into one Volley request through OrderDetailBusiness and maps
 * Volley's two callbacks onto the page's listener. Six methods share an OrderDetailListener, while
 * getOrderTrackInfo uses a separate OrderTrackInfoListener. Every error path logs the exception
 * first and then passes on only its message. No fields are held, so calls may overlap and each
 * answer goes to the listener given with that call.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.business.order.OrderDetailBusiness;
import com.rendanix.global.manager.listener.OrderDetailListener;
import com.rendanix.global.manager.listener.OrderTrackInfoListener;
import com.rendanix.global.manager.model.IOrderDetailModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * One order: its detail and the actions on it, each sent through OrderDetailBusiness with the
 * caller's JSON parameters. Every action but marking the parcels received answers onSuccess with
 * the order detail bean.
 */
public class OrderDetailModelImpl implements IOrderDetailModel {

    @Override
    public void getOrderDetail(String orderId, final OrderDetailListener orderDetailListener) {
        OrderDetailBusiness.getOrderDetail(orderId, new Response.Listener<OrderDetailBean>() {
            @Override
            public void onResponse(OrderDetailBean response) {
                // cancelOrder, deleteOrder, confirmOrder and addToCart all reply through this same
                // onSuccess, so a listener that starts more than one of them cannot tell from the
                // call which one answered.
                orderDetailListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Logged before the listener runs; the message passed on may be null, since a
                // VolleyError need not carry one.
                LogUtils.logException(e);
                orderDetailListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void cancelOrder(String orderId, final OrderDetailListener orderDetailListener) {
        // The cancel reply is parsed as a full OrderDetailBean, the same type getOrderDetail
        // yields.
        OrderDetailBusiness.cancelOrder(orderId, new Response.Listener<OrderDetailBean>() {
            @Override
            public void onResponse(OrderDetailBean response) {
                orderDetailListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderDetailListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void deleteOrder(String orderId, final OrderDetailListener orderDetailListener) {
        // Deletion is likewise answered with an OrderDetailBean through the shared onSuccess.
        OrderDetailBusiness.deleteOrder(orderId, new Response.Listener<OrderDetailBean>() {
            @Override
            public void onResponse(OrderDetailBean response) {
                orderDetailListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderDetailListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void confirmOrder(String orderId, final OrderDetailListener orderDetailListener) {
        // confirmOrder follows the same pattern; compare markOrderShipSucess below, which differs
        // in both input and reply type.
        OrderDetailBusiness.confirmOrder(orderId, new Response.Listener<OrderDetailBean>() {
            @Override
            public void onResponse(OrderDetailBean response) {
                orderDetailListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderDetailListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void addToCart(String orderId, final OrderDetailListener orderDetailListener) {
        // Even adding to cart is answered with an OrderDetailBean rather than a cart type.
        OrderDetailBusiness.addToCart(orderId, new Response.Listener<OrderDetailBean>() {
            @Override
            public void onResponse(OrderDetailBean response) {
                orderDetailListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                orderDetailListener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void markOrderShipSucess(String orderIds, final OrderDetailListener orderDetailListener) {
        // Takes orderIds and parses the reply as an OrderShipSucessMarkBean; its dedicated success
        // and failure methods let the listener tell this result from the other actions.
        OrderDetailBusiness.MarkOrderShipSucess(orderIds, new Response.Listener<OrderShipSucessMarkBean>() {
            @Override
            public void onResponse(OrderShipSucessMarkBean response) {
                orderDetailListener.onMarkOrderShipSucessSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                // Failure likewise goes to its own method, still after logging.
                orderDetailListener.onMarkOrderShipSucessFailure(e.getMessage());
            }
        });
    }

    @Override
    public void getOrderTrackInfo(String params, final OrderTrackInfoListener listener) {
        // Reports to an OrderTrackInfoListener with an OrderTrackInfoBean, so track info can be
        // loaded without implementing OrderDetailListener.
        OrderDetailBusiness.getOrderTrackInfo(params, new Response.Listener<OrderTrackInfoBean>() {
            @Override
            public void onResponse(OrderTrackInfoBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }
}
