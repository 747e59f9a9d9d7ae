/*
 * Groups the account-entry requests: image captcha, SMS captcha, registration and SMS login. Each
 * is passed to RegisterBusiness with the caller's params unchanged. Both captcha requests report
 * through a CaptchaListener, registration through a RegisterListener and SMS login through a
 * LoginListener. Errors are logged before the listener is told, and the message handed on may be
 * null. No state is kept, so any order of calls that requires a captcha before registering or
 * logging in is up to the caller.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.business.usercenter.RegisterBusiness;
import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.rendanix.global.manager.listener.RegisterListener;
import com.rendanix.global.manager.model.IRegisterModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * des:注册接口
 */
public class RegisterModelImpl implements IRegisterModel {
    private static final String TAG = RegisterModelImpl.class.getSimpleName();

    @Override
    public void captchaModel(String params, final CaptchaListener listener) {
        // Requests a captcha and passes the CaptchaBean on as it is; the bean's content is not
        // checked here.
        RegisterBusiness.requireCaptcha(params,new Response.Listener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The error is logged first, then its message, which may be null, goes to
                // onFailure.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void registerModel(String params,final  RegisterListener listener) {
        // Registration answers with a RegisterBean through its own listener type, separate from
        // the captcha callbacks.
        RegisterBusiness.register(params,new Response.Listener<RegisterBean>() {
            @Override
            public void onResponse(RegisterBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void captchaSmsModel(String params,final CaptchaListener listener) {
        // The SMS captcha uses the same CaptchaListener callbacks as the request above. A listener
        // shared by both therefore cannot tell from the callback which captcha arrived.
        RegisterBusiness.requireCaptchaSms(params,new Response.Listener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void loginSMS(String params, final LoginListener listener) {
        // SMS login goes through RegisterBusiness but answers with a LoginBean to a LoginListener,
        // not a RegisterListener.
        RegisterBusiness.loginSMS(params,new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }
}
