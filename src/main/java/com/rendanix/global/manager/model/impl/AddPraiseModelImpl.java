/*
 * Sends a praise request through AddPraiseBusiness and hands the result to the caller's
 * AddPraiseListener. A parsed AddPraiseBean goes to onSuccess. A Volley error is logged and then
 * reported through parseError, which carries no message.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.business.product.AddPraiseBusiness;
import com.rendanix.global.manager.listener.AddPraiseListener;
import com.rendanix.global.manager.model.IAddPraiseModel;
import com.rendanix.tools.Utils.LogUtils;

public class AddPraiseModelImpl implements IAddPraiseModel {

    private static final String TAG = AddPraiseModelImpl.class.getSimpleName();

    @Override
    public void AddPraiseModel(String params, final AddPraiseListener listener) {
        // The params string is passed on unchanged. Both callbacks use the captured final
        // listener, so it must be non-null when the reply arrives.
        AddPraiseBusiness.addPraise(params, new Response.Listener<AddPraiseBean>() {
            @Override
            public void onResponse(AddPraiseBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure callback takes no argument, so the error details reach only the log.
                listener.parseError();
            }
        });
    }
}
