/*
 * Requests coupons by passing params to GetCouponsBusiness. It forwards the GetCouponBean, or the
 * message of the logged error, to GetCouponsListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.settlement.GetCouponBean;
import com.rendanix.global.manager.business.settlement.GetCouponsBusiness;
import com.rendanix.global.manager.listener.GetCouponsListener;
import com.rendanix.global.manager.model.IGetCouponsModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:领取优惠券
 */
public class GetCouponsModelImpl implements IGetCouponsModel {

    private static final String TAG = GetCouponsModelImpl.class.getSimpleName();

    @Override
    public void getCoupons(String params, final GetCouponsListener listener) {
        // Any parsed GetCouponBean reaches onSuccess; whether the server granted the coupons must
        // be read from the bean.
        GetCouponsBusiness.getCoupons(params, new Response.Listener<GetCouponBean>() {
            @Override
            public void onResponse(GetCouponBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged before onFailure, and the message handed on can be null.
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }
}
