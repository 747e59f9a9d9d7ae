/*
 * Fetches the user's praise data through MyPraiseBusiness and relays the parsed MyPraiseBean, or
 * the logged error's message, to a MyPriaseListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.business.usercenter.MyPraiseBusiness;
import com.rendanix.global.manager.listener.MyPriaseListener;
import com.rendanix.global.manager.model.IMyPraiseModel;
import com.rendanix.tools.Utils.LogUtils;

public class MyPraiseModelImpl implements IMyPraiseModel {
    private static final String TAG = MyPraiseModelImpl.class.getSimpleName();
    @Override
    public void getPraiseModel(String url, final MyPriaseListener listener) {

        MyPraiseBusiness.getMyPraise(url, new Response.Listener<MyPraiseBean>() {
            @Override
            public void onResponse(MyPraiseBean response) {
                // Success forwards the bean unchanged; any status inside it is left for the
                // listener to read.
                listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The error is logged before the listener hears of it, and the message may be
                // null.
                listener.onFailure(error.getMessage());
            }
        });
    }

}
