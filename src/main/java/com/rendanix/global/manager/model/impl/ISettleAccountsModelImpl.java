/*
 * Drives the checkout steps through SettleBusiness: loading settlement data, placing an order and
 * changing the shipping address. Settlement data and orders report to a GetSettleAccountsListener,
 * with separate callbacks for order results. Address changes report to an ISelectAddressListener.
 * Only selectAddress looks inside a delivered response: ResponseCodeHandler checks its
 * SettleAccountsBean, and a reply it marks as unsuccessful becomes a failure carrying the
 * handler's message.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.business.SettleBusiness;
import com.rendanix.global.manager.listener.GetSettleAccountsListener;
import com.rendanix.global.manager.listener.ISelectAddressListener;
import com.rendanix.global.manager.model.ISettleAccountsModel;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class ISettleAccountsModelImpl implements ISettleAccountsModel {

    @Override
    public void getSettleData(String url, final GetSettleAccountsListener listener) {
        SettleBusiness.getSettleData(url, new Response.Listener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure text is the error's toString, which includes the error class name
                // and is never null.
                listener.onFailure(error.toString());
            }
        });
    }

    @Override
    public void addOrder(String url, final GetSettleAccountsListener listener) {
        SettleBusiness.addOrder(url, new Response.Listener<AddOrderBean>() {
            @Override
            public void onResponse(AddOrderBean response) {
                // Order results use onAddOrderSuccess rather than onSuccess, so the listener can
                // tell an order reply from a settlement load.
                listener.onAddOrderSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // Order failures go to onAddOrderFailure, kept apart from the settlement
                // onFailure.
                listener.onAddOrderFailure(error.toString());
            }
        });
    }

    @Override
    public void selectAddress(String shippingAddressId, String TaxId, final ISelectAddressListener listener) {
        SettleBusiness.selectAddress(shippingAddressId, TaxId, new Response.Listener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                // A delivered response can still be a business failure, so the handler's success
                // flag decides which callback runs.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    listener.onSelectAddressSuccess(response);
                } else {
                    // On a rejected reply the handler's msg is reported, not anything from the raw
                    // response.
                    listener.onSelectAddressFail(responseBean.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // Transport errors land in the same onSelectAddressFail as rejected replies, but
                // this text comes from getMessage and can be null.
                listener.onSelectAddressFail(error.getMessage());
            }
        });
    }

}
