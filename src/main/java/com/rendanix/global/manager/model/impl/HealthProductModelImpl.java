/*
 * Sends the health products request through HealthProductBusiness and relays its outcome to an
 * IHealthProductListener, holding no state between calls.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.business.homepage.HealthProductBusiness;
import com.rendanix.global.manager.listener.IHealthProductListener;
import com.rendanix.global.manager.model.IHealthProductModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Health products page loader; its data arrives as a MakeUpBrandBean.
 */
public class HealthProductModelImpl implements IHealthProductModel {
    @Override
    @SuppressWarnings("unchecked")
    public void getHealthProductData(String params, final IHealthProductListener listener) {
        HealthProductBusiness.loadHealthProductData(params, new Response.Listener<MakeUpBrandBean>() {
            @Override
            public void onResponse(MakeUpBrandBean response) {
                // The MakeUpBrandBean goes to the listener as parsed, with no check here for an
                // empty body.
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The exception is logged before the listener runs, and only its message, which
                // may be null, is handed on.
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }
}
