/*
 * Requests SMS captchas, binds a mobile number to a third-party login and unbinds WeChat, then
 * turns each reply into a call on a view interface. Each request goes out through ThirdPartyApi or
 * RegisterApi with the shared lifecycle transformer. The reply first passes through
 * ResponseCodeHandler, and its success, tokenMiss and msg results pick the view callback. Two view
 * targets are kept: the constructor's BindMobileResultCallback serves most requests, while
 * sendCaptchaByType reports to a separate captcha listener that setCaptchaView must install first.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.RegisterApi;
import com.rendanix.global.manager.api2.ThirdPartyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.UnbindWeChatBean;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 发送验证码、第三方账号绑定手机及解绑微信。
 */

public final class AccountPresenter implements BindMobileCallback.BindMobileActionCallback {

    /**
     * Captcha listener used only by sendCaptchaByType; it is not set by the constructor, so it
     * stays null until setCaptchaView is called.
     */
    private AccountCallbacks.CaptchaIntListener v2;

    /**
     * Call this before sendCaptchaByType, because that method's callbacks dereference v2 with no
     * null check.
     */
    public void setCaptchaView(AccountCallbacks.CaptchaIntListener v2) {
        this.v2 = v2;
    }


    /**
     * Receiver for the results of sendCaptcha, bindThirdMobile and unbindWeChat.
     */
    private BindMobileCallback.BindMobileResultCallback view;
    /**
     * Passed unchanged to every API call so each request is bound to the owner's lifecycle, as
     * RxLifecycle transformers do.
     */
    private LifecycleTransformer lifecycle;

    public AccountPresenter(BindMobileCallback.BindMobileResultCallback v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;
    }

    /**
     * Sends a captcha SMS through ThirdPartyApi; a successful reply is checked again on its nested
     * data.code, and only 200 counts as the captcha being shown.
     */
    @Override
    public void sendCaptcha(String mobile) {
        ThirdPartyApi.sendCaptchaSms(lifecycle, mobile, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final CaptchaBean bean = (CaptchaBean) response;
                ResponseBean handler = ResponseCodeHandler.handleResponse(bean);
                if (handler.success) {
                    // When the outer response succeeds but data is null, neither view method is
                    // called and the view gets no result.
                    if (bean.data != null) {
                        if (bean.data.code == 200) {
                            view.showCaptcha(bean);
                        } else {
                            view.showCaptchaError(bean.data.message, bean);
                        }
                    }
                } else {
                    // On outer failure, codes 51001 and 51007 pass the bean along with the message
                    // so the view can read its extra fields; any other code passes null.
                    if ("51001".equals(bean.code)) {
                        view.showCaptchaError(bean.msg, bean);
                    } else if ("51007".equals(bean.code)) {
                        view.showCaptchaError(bean.msg, bean);
                    } else {
                        view.showCaptchaError(bean.msg, null);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures always pass a null bean and use the exception's toString text.
                view.showCaptchaError(error.toString(), null);
            }
        });
    }

    /**
     * Binds the mobile number to the third-party account; a failed reply separates a missing token
     * (re-login) from other errors, which show the server message.
     */
    @Override
    public void bindThirdMobile(String mobile) {
        ThirdPartyApi.bindThirdMobile(lifecycle, mobile, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final ThirdBindMobileBean bean = (ThirdBindMobileBean) response;
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);

                if (responseBean.success) {
                    view.showBindMobile(bean);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showRequestError(bean.msg);
                    }

                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {


                view.showRequestError(error.toString());

            }
        });
    }

    /**
     * The type argument goes to ThirdPartyApi.unbindWeChat as its last parameter. Server-side
     * failures go to showUnbindWeChatError, but a network failure goes to the general
     * showRequestError.
     */
    @Override
    public void unbindWeChat(int type) {
        ThirdPartyApi.unbindWeChat(lifecycle, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {

                final UnbindWeChatBean bean = (UnbindWeChatBean) response;
                ResponseBean handler = ResponseCodeHandler.handleResponse(bean);

                if (handler.success) {
                    view.showUnbindWeChat();
                } else {
                    if (handler.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showUnbindWeChatError(bean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showRequestError(error.toString());//网络错误信息
            }
        }, type);
    }

    /**
     * Same branching as sendCaptcha, but the request goes through RegisterApi and every result
     * goes to v2 with the caller's type echoed back, so one listener can tell apart several
     * captcha flows.
     */
    @Override
    public void sendCaptchaByType(String mobile, final int type) {
        RegisterApi.sendCaptchaSms(lifecycle, mobile, new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                final CaptchaBean bean = (CaptchaBean) response;
                ResponseBean handler = ResponseCodeHandler.handleResponse(bean);
                if (handler.success) {
                    if (bean.data != null) {
                        if (bean.data.code == 200) {
                            v2.showCaptchaWithCode(bean, type);
                        } else {
                            v2.showCaptchaWithKeyCode(bean.data.message, bean, type);
                        }
                    }
                } else {
                    if ("51001".equals(bean.code)) {
                        v2.showCaptchaWithKeyCode(bean.msg, bean, type);
                    } else if ("51007".equals(bean.code)) {
                        v2.showCaptchaWithKeyCode(bean.msg, bean, type);
                    } else {
                        v2.showCaptchaWithKeyCode(bean.msg, null, type);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Uses getMessage here, unlike the toString text that the other error paths in
                // this class pass.
                v2.showCaptchaWithKeyCode(error.getMessage(), null, type);
            }
        });
    }


}
