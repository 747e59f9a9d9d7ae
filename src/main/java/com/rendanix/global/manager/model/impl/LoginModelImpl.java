/*
 * Starts the requests of the sign-in flow through LoginBusiness and forwards each parsed bean, or
 * the Volley error message, to the listener given with the call. Account login and third-party
 * login share the LoginListener callbacks, so one listener handles both. The loading-ad request
 * and the address update share LoadingAdListener, each through its own pair of callbacks. All
 * requests here except the address update log their errors before reporting them.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.business.usercenter.LoginBusiness;
import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoadingAdListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.rendanix.global.manager.model.ILoginModel;
import com.rendanix.tools.Utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginModelImpl implements ILoginModel {
    private static final String TAG = LoginModelImpl.class.getSimpleName();

    @Override
    public void loginModel(String url, final LoginListener loginListener) {
        LoginBusiness.Login(url, new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                // The LoginBean is handed over unchecked; any success or error code inside it is
                // left to the listener.
                loginListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage may be null when the error has no detail text.
                loginListener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void captchaModel(String url, final CaptchaListener captchaListener) {
        // The captcha fetch follows the same pattern as login, but reports to its own
        // CaptchaListener.
        LoginBusiness.requireCaptcha(url, new Response.Listener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean response) {
                captchaListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                captchaListener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void thirdLoginModel(String access_token, SHARE_MEDIA platform, final LoginListener loginListener) {
        // Third-party login passes the token and platform straight to LoginBusiness. Its result
        // reaches the same onSuccess and onFailure as account login, so both paths produce a
        // LoginBean for the listener.
        LoginBusiness.thirdLogin(access_token, platform, new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                loginListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                loginListener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void loadingAdModel(String cachetime, final LoadingAdListener loadingAdListener) {
        // The cachetime value is handed to LoginBusiness unchanged; this model never reads it
        // itself.
        LoginBusiness.loadingImageRequire(cachetime, new Response.Listener<LoadingAdBean>() {
            @Override
            public void onResponse(LoadingAdBean response) {
                loadingAdListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                loadingAdListener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void updateAddress(String addressUrl, final LoadingAdListener laRequest) {
        // The address update reuses the loading-ad listener but calls its address-specific
        // methods, so a caller must implement those to see the result.
        LoginBusiness.updateAddress(addressUrl, new Response.Listener<AddressBean>() {
            @Override
            public void onResponse(AddressBean response) {
                laRequest.onAddressUpdateSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other requests in this class, the error is not logged before the
                // failure callback.
                laRequest.onAddressUpdateFail(error.getMessage());
            }
        });
    }

}
