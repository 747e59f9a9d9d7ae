/*
 * Sends apply-coupon and remove-coupon requests through UseCouponsBusiness and relays the
 * SettleAccountsBean that both return to a UseCouponsListener. Errors are logged and then passed
 * on as the Volley message.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.business.settlement.UseCouponsBusiness;
import com.rendanix.global.manager.listener.UseCouponsListener;
import com.rendanix.global.manager.model.IUseCouponsModel;
import com.rendanix.tools.Utils.LogUtils;

public class UseCouponsModelImpl implements IUseCouponsModel {

    private static final String TAG = UseCouponsModelImpl.class.getSimpleName();

    @Override
    public void useCoupons(String params, final UseCouponsListener listener) {
        UseCouponsBusiness.useCoupons(params, new Response.Listener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                // useCoupons and notUseCoupons both report through this same onSuccess. A listener
                // shared between them cannot tell which call produced a given bean unless it
                // tracks that itself.
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage() may be null for a VolleyError, so onFailure can receive null.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void notUseCoupons(String params, final UseCouponsListener listener) {
        // This has the same callback handling as useCoupons and differs only in the business call
        // it makes.
        UseCouponsBusiness.notUseCoupons(params, new Response.Listener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

}
