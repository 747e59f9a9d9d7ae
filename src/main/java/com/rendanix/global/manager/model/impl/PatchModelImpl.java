/*
 * Requests patch data from PatchBusiness and passes the parsed PatchBean, or an error text, to a
 * generic VolleyResponseListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.PatchBean;
import com.rendanix.global.manager.business.PatchBusiness;
import com.rendanix.global.manager.listener.VolleyResponseListener;
import com.rendanix.global.manager.model.IPatchModel;

/**
 * 描述：补丁
 */
public class PatchModelImpl implements IPatchModel {

    @Override
    public void getPatchData(String params, final VolleyResponseListener<PatchBean> listener) {
        PatchBusiness.getPatchData(params, new Response.Listener<PatchBean>() {
            @Override
            public void onResponse(PatchBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Appending an empty string keeps msg non-null, so a null message arrives as the
                // text "null". This path does not log the error.
                String msg = error.getMessage() + "";
                listener.onFailure(msg);
            }
        });
    }
}
