/*
 * Asks the server whether orders exist, through CheckHasOrderBusiness. It passes the
 * CheckHasOrderBean, or the message of a logged error, to the CheckHasOrderListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;
import com.rendanix.global.manager.business.usercenter.CheckHasOrderBusiness;
import com.rendanix.global.manager.listener.CheckHasOrderListener;
import com.rendanix.global.manager.model.ICheckHasOrderModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:查看用户是否有订单
 */
public class CheckHasOrderModelImpl implements ICheckHasOrderModel {

    private static final String TAG = CheckHasOrderModelImpl.class.getSimpleName();

    @Override
    public void checkHasOrderModel(String params, final CheckHasOrderListener listener) {
        // The bean is forwarded without reading it, so the listener must take the yes/no answer
        // from its fields.
        CheckHasOrderBusiness.checkHasOrder(params, new Response.Listener<CheckHasOrderBean>() {
            @Override
            public void onResponse(CheckHasOrderBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logging runs first, so the error is kept even if onFailure throws; the message
                // passed on may be null.
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }
}
