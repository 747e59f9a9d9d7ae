/*
 * Resends a captcha SMS for a mobile number via RegisterApi.sendCaptchaSmsAgain and reports to a
 * CaptchaSendListener. The response is handled through ResponseCodeHandler, then mapped to
 * sendCaptcha on success or to sendCaptchaWithKey with a message otherwise.
 */
package com.rendanix.global.manager.c.usercenter;

import com.rendanix.global.manager.api2.RegisterApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.contract.AccountCallbacks.CaptchaSendListener;
import com.rendanix.global.manager.contract.AccountCallbacks.SmsErrorListener;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class VerifyCodePresenterImpl implements SmsErrorListener {

    /**
     * Both fields are final and set once, so one instance serves repeated resends with the same
     * view and lifecycle.
     */
    private final CaptchaSendListener view;
    private final LifecycleTransformer lifecycle;

    public VerifyCodePresenterImpl(CaptchaSendListener v,
                                   LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void showError(String mobile) {
        RegisterApi.sendCaptchaSmsAgain(lifecycle, mobile, new Callbacks.ResponseListener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    view.sendCaptcha(bean);
                } else if ("51001".equals(bean.code)) {
                    view.sendCaptchaWithKey(bean.msg, bean);
                } else if ("51007".equals(bean.code)) {
                    view.sendCaptchaWithKey(bean.msg, bean);
                } else {
                    view.sendCaptchaWithKey(bean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.sendCaptchaWithKey(error.getMessage(), null);
            }
        });
    }
}
