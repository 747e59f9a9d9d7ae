/*
 * Cancels a praise by passing params to CancelPraiseBusiness. The CancelPraiseBean or the error
 * message is reported on the CancelPriaseListener. Errors are logged before the listener hears of
 * them.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.manager.business.usercenter.CancelPraiseBusiness;
import com.rendanix.global.manager.listener.CancelPriaseListener;
import com.rendanix.global.manager.model.ICancelPraiseModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:取消点赞
 */
public class CancelPraiseModelImpl implements ICancelPraiseModel {

    private static final String TAG = CancelPraiseModelImpl.class.getSimpleName();

    @Override
    public void cancelPraiseModel(String params, final CancelPriaseListener listener) {
        CancelPraiseBusiness.cancelPraise(params, new Response.Listener<CancelPraiseBean>() {
            @Override
            public void onResponse(CancelPraiseBean response) {
                // The bean goes to onSuccess without any status check; the listener has to read
                // the result from it.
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
