/*
 * Loads make-up feature data through MakeUpFeaturesBusiness and forwards the parsed
 * MakeUpFeaturesBeanList to the listener. Errors are not logged and are reported only under the
 * guard below.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.rendanix.global.manager.business.homepage.MakeUpFeaturesBusiness;
import com.rendanix.global.manager.listener.IMakeupFeaturesListener;
import com.rendanix.global.manager.model.IMakeUpFeaturesModel;

public class MakeUpFeaturesModelImpl implements IMakeUpFeaturesModel {
    @Override
    public void getMakeUpFeaturesData(String url, final IMakeupFeaturesListener listener) {
        MakeUpFeaturesBusiness.loadMakeupFeaturesData(url, new Response.Listener<MakeUpFeaturesBeanList>() {
            @Override
            public void onResponse(MakeUpFeaturesBeanList response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null listener, error or message ends the request with no callback at all, so a
                // caller waiting on onFailure gets no signal for an error that carries no message.
                if (listener != null && error != null && error.getMessage() != null) {
                    listener.onFailure(error.getMessage().toString());
                }
            }
        });
    }
}
