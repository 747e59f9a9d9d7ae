/*
 * Calls UserBusiness.getUser with an empty parameter string and reduces the outcome to a bare
 * success or failure on TestListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.business.usercenter.UserBusiness;
import com.rendanix.global.manager.listener.TestListener;
import com.rendanix.global.manager.model.ITestModel;
import com.rendanix.tools.Utils.LogUtils;

public class TestModelImpl implements ITestModel {

    @Override
    public void testModel(final TestListener listener) {

        UserBusiness.getUser("", new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                // The LoginBean content is ignored, so every reply that reaches onResponse reports
                // the same fixed string.
                String result = "成功";
                listener.onSuccess(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // No error detail reaches the listener; the error is only logged.
                listener.onFailure();
            }
        });
    }
}
