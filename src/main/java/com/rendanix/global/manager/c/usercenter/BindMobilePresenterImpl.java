/*
 * Drives a mobile-rebinding flow through RegisterApi and fans the results out to three listeners.
 * Captcha requests from showError go to bindView, SMS-code checks from showWarning and binding
 * updates from showHint go to smsView, and captcha requests from showErrorWithCode go to
 * captchaView along with a caller-supplied code. Although named as if they display something,
 * these methods each take a ready-built request string and send it. Every response is first passed
 * through ResponseCodeHandler.handleResponse, then branched on its flags and on the bean's own
 * code fields. Network failures report their message with a null bean.
 */
package com.rendanix.global.manager.c.usercenter;

import android.text.TextUtils;

import com.rendanix.global.manager.api2.RegisterApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.contract.AccountCallbacks.AccountErrorCallbacks;
import com.rendanix.global.manager.contract.AccountCallbacks.CaptchaIntListener;
import com.rendanix.global.manager.contract.AccountCallbacks.CaptchaRetryListener;
import com.rendanix.global.manager.contract.AccountCallbacks.SmsCheckListener;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class BindMobilePresenterImpl implements AccountErrorCallbacks {

    /**
     * Not set by the constructor. setCaptchaView must be called before showErrorWithCode, which
     * dereferences this field in both of its callbacks.
     */
    private CaptchaIntListener captchaView;
    private CaptchaRetryListener bindView;
    private SmsCheckListener smsView;
    private LifecycleTransformer lifecycle;

    public BindMobilePresenterImpl(CaptchaRetryListener t,
                                   SmsCheckListener s,
                                   LifecycleTransformer l) {
        bindView = t;
        smsView = s;
        lifecycle = l;
    }

    /**
     * Only showErrorWithCode reads captchaView. The other three request methods never touch it.
     */
    public void setCaptchaView(CaptchaIntListener captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public void showError(String data) {
        // Results go to bindView.retryCaptcha or retryCaptchaWithKey. The bean is passed back only
        // on success or on one of the two recognised failure codes.
        RegisterApi.sendCaptchaSms(lifecycle, data, new Callbacks.ResponseListener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    // 校验请求接口的响应码
                    if (bean.data != null) {
                        // On an overall success the inner data.code decides the path. A value of
                        // 200 goes to retryCaptcha, and any other value, e.g. 400, goes to
                        // retryCaptchaWithKey with data.message and the bean.
                        if (bean.data.code == 200) {
                            bindView.retryCaptcha(bean);
                        } else {
                            bindView.retryCaptchaWithKey(bean.data.message, bean);
                        }
                    }
                } else if ("51001".equals(bean.code)) {
                    bindView.retryCaptchaWithKey(bean.msg, bean);
                } else if ("51007".equals(bean.code)) {
                    bindView.retryCaptchaWithKey(bean.msg, bean);
                } else {
                    bindView.retryCaptchaWithKey(bean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                bindView.retryCaptchaWithKey(error.getMessage(), null);
            }
        });
    }

    @Override
    public void showWarning(String data) {
        RegisterApi.checkSmsCaptcha(lifecycle, data, new Callbacks.ResponseListener<SmsCheckBean>() {
            @Override
            public void onResponse(SmsCheckBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    smsView.showSmsCheck(bean);
                } else if ("51001".equals(bean.code)) {
                    smsView.showSmsCheckWithKey(bean.msg, bean);
                } else if ("51007".equals(bean.code)) {
                    smsView.showSmsCheckWithKey(bean.msg, bean);
                } else {
                    smsView.showSmsCheckWithKey(bean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                smsView.showSmsCheckWithKey(error.getMessage(), null);
            }
        });
    }

    @Override
    public void showHint(String data) {
        RegisterApi.updateBindMobile(lifecycle, data, new Callbacks.ResponseListener<UpdateBindMobileBean>() {
            @Override
            public void onResponse(UpdateBindMobileBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                // tokenMiss is checked before success, so a missing token routes to
                // onLoginRequired. If bindView is null, nothing is reported for that case.
                if (response.tokenMiss) {
                    if (bindView != null) {
                        bindView.onLoginRequired();
                    }
                } else if (response.success && bean.data != null && bean.data.code == 0) {
                    smsView.showBindMobileUpdate(bean);
                } else if (bean.data != null && !TextUtils.isEmpty(bean.data.message)) {
                    smsView.showBindMobileUpdateWithKey(bean.data.message, bean);
                } else {
                    smsView.showBindMobileUpdateWithKey(bean.msg, bean);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                smsView.showBindMobileUpdateWithKey(error.getMessage(), null);
            }
        });
    }

    @Override
    public void showErrorWithCode(String data, final int code) {
        RegisterApi.sendCaptchaSms(lifecycle, data, new Callbacks.ResponseListener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    // 校验请求接口的响应码
                    if (bean.data != null) {
                        // The branching matches showError, but results go to captchaView with code
                        // appended.
                        if (bean.data.code == 200) {
                            captchaView.showCaptchaWithCode(bean, code);
                        } else {
                            captchaView.showCaptchaWithKeyCode(bean.data.message, bean, code);
                        }
                    }
                } else if ("51001".equals(bean.code)) {
                    captchaView.showCaptchaWithKeyCode(bean.msg, bean, code);
                } else if ("51007".equals(bean.code)) {
                    captchaView.showCaptchaWithKeyCode(bean.msg, bean, code);
                } else {
                    captchaView.showCaptchaWithKeyCode(bean.msg, null, code);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                captchaView.showCaptchaWithKeyCode(error.getMessage(), null, code);
            }
        });
    }
}
