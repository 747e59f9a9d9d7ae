/*
 * Bridges DynamicBusiness's Volley callbacks to an IDynamicListener: the parameter string goes
 * through unchanged, a parsed DynamicBean comes back via onSucess, and a Volley error is logged
 * and reduced to its message. No fields are kept, so each call stands alone.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.business.usercenter.DynamicBusiness;
import com.rendanix.global.manager.listener.IDynamicListener;
import com.rendanix.global.manager.model.IDynamicModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Loads the member's message feed (dynamics) through DynamicBusiness.
 */
public class DynamicModelImpl implements IDynamicModel {
    @Override
    public void getDynamicData(String params, final IDynamicListener listener) {
        DynamicBusiness.getDynamicData(params, new Response.Listener<DynamicBean>() {
            @Override
            public void onResponse(DynamicBean response) {
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                // The message may be null, since a VolleyError need not carry one.
                listener.onFailure(e.getMessage());
            }
        });
    }
}
