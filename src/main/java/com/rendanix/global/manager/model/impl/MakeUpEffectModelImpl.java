/*
 * Sends the make-up-by-effect request through MakeUpEffectBusiness and relays its outcome to an
 * IMakeUpListener, keeping no state between calls.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.manager.business.homepage.MakeUpEffectBusiness;
import com.rendanix.global.manager.listener.IMakeUpListener;
import com.rendanix.global.manager.model.IMakeUpEffectModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Loads the make-up categories by effect through MakeUpEffectBusiness.
 */
public class MakeUpEffectModelImpl implements IMakeUpEffectModel {
    @Override
    @SuppressWarnings("unchecked")
    public void getMakeUpEffectData(String params, final IMakeUpListener listener) {
        MakeUpEffectBusiness.loadMakeUpEffectData(params, new Response.Listener<MakeUpEffectBean>() {
            @Override
            public void onResponse(MakeUpEffectBean response) {
                // The parsed MakeUpEffectBean is passed on as is; any checks on its content fall
                // to the listener.
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Logging precedes the listener call; only the message, which a VolleyError may
                // lack, leaves this class.
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }
}
