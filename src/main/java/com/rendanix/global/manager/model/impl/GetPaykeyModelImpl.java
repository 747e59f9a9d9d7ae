/*
 * Fetches pay-key data for a given URL through GetPayKeyBusiness and turns the Volley callbacks
 * into calls on a GetPayKeyListener. A parsed PayKeyBean goes to getPaykeySuccess. Any Volley
 * error is logged first and then passed to getPaykeyFailure as text.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.business.settlement.GetPayKeyBusiness;
import com.rendanix.global.manager.listener.GetPayKeyListener;
import com.rendanix.global.manager.model.IGetPaykeyModel;
import com.rendanix.tools.Utils.LogUtils;

public class GetPaykeyModelImpl implements IGetPaykeyModel {
    private static final String TAG = GetPaykeyModelImpl.class.getSimpleName();

    @Override
    public void getPaykeyModel(String url, final GetPayKeyListener listener) {
        GetPayKeyBusiness.getPayKey(url, new Response.Listener<PayKeyBean>() {
            @Override
            public void onResponse(PayKeyBean response) {
                // The bean is passed on exactly as parsed, with no check of its contents.
                listener.getPaykeySuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // This uses toString rather than getMessage, so the text starts with the error's
                // class name and is not null even when the error has no message.
                listener.getPaykeyFailure(error.toString());
            }
        });
    }
}
