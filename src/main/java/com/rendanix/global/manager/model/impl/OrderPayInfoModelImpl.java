/*
 * Passes three order-payment queries (order pay info, payment methods and the payment
 * announcement) to OrderPayInfoBusiness and sends each Volley outcome to one shared
 * OrderPayInfoListener. Every method hands the caller's params string through unchanged. A
 * response goes to a success callback for that query, and a network error is logged and then goes
 * to that query's failure callback. No state is kept between calls, so the three queries can be
 * issued in any order, and each reports only through its own pair of callbacks.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.business.settlement.OrderPayInfoBusiness;
import com.rendanix.global.manager.listener.OrderPayInfoListener;
import com.rendanix.global.manager.model.IOrderPayInfoModel;
import com.rendanix.tools.Utils.LogUtils;

public class OrderPayInfoModelImpl implements IOrderPayInfoModel {
    @Override
    public void getOrderPayInfo(String params, final OrderPayInfoListener listener) {
        // The method returns nothing, so the result reaches the caller only through one of the two
        // inner listeners.
        OrderPayInfoBusiness.getOrderPayInfo(params, new Response.Listener<OrderPayInfoBean>() {
            @Override
            public void onResponse(OrderPayInfoBean response) {
                listener.onOrderPayInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged before the listener hears of it, so it is recorded even if
                // the failure callback throws.
                LogUtils.logException(error);
                // getMessage returns null for any Throwable created without a detail message, so
                // onOrderPayInfoFailure must cope with a null string.
                listener.onOrderPayInfoFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getOrderPayMethod(String params, final OrderPayInfoListener listener) {
        OrderPayInfoBusiness.getOrderPayMethod(params, new Response.Listener<PaymentsBean>() {
            @Override
            public void onResponse(PaymentsBean response) {
                listener.onOrderPayMethodSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // This follows the same path as order info: log first, then report only to the
                // payment-method failure callback.
                listener.onOrderPayMethodFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getPayAnnouncement(String params, final OrderPayInfoListener listener) {
        OrderPayInfoBusiness.getPayAnnouncement(params, new Response.Listener<PayAnnouncementBean>() {
            @Override
            public void onResponse(PayAnnouncementBean response) {
                listener.onPayAnnouncementSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onPayAnnouncementFailure(error.getMessage());
            }
        });
    }
}
