/*
 * Sends a log-out request through SettingsBusiness and turns the Volley outcome into one of two
 * listener callbacks. A reply counts as success only when its msg is exactly "OK"; any other
 * server msg and any transport error both end in loginOutFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.business.usercenter.SettingsBusiness;
import com.rendanix.global.manager.listener.SettingsListener;
import com.rendanix.global.manager.model.ISettingsModel;

public class SettingsModelImpl implements ISettingsModel {

    @Override
    public void loginOutModel(String params, final SettingsListener listener) {
        SettingsBusiness.loginOut(params, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                // The literal-first equals keeps a null msg on the failure branch instead of
                // throwing.
                if ("OK".equals(response.msg)) {
                    listener.loginOutSuccess(response);
                } else {
                    listener.loginOutFailure(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is not passed on; the listener always gets this same fixed
                // message for transport errors.
                listener.loginOutFailure("网络异常");
            }
        });
    }

}
