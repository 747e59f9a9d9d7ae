/*
 * Loads make-up brand data through MakeUpBrandBusiness and passes the parsed MakeUpBrandBean to
 * the listener's onSuccess. On error it reports the message, but only under the guard below.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.business.homepage.MakeUpBrandBusiness;
import com.rendanix.global.manager.listener.IMakeupBrandListener;
import com.rendanix.global.manager.model.IMakeUpBrandModel;

public class MakeUpBrandModelImpl implements IMakeUpBrandModel{
    @Override
    public void getMakeUpBrandData(String url, final IMakeupBrandListener listener) {
        MakeUpBrandBusiness.loadMakeupBrandData(url, new Response.Listener<MakeUpBrandBean>() {
            @Override
            public void onResponse(MakeUpBrandBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is reported only when the listener, the error and its message are all
                // non-null. An error without a message reaches no callback, so that request ends
                // with neither success nor failure.
                if(listener !=null&&error != null &&error.getMessage() !=null){
                    listener.onFailure(error.getMessage().toString());
                }
            }
        });
    }
}
