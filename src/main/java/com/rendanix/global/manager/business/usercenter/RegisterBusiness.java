/*
 * Sends the registration and SMS login requests of the member service: creating an account,
 * fetching an image captcha, sending an SMS captcha and logging in by SMS. Each method puts the
 * matching remote method name under "method" and the caller's params string under "params" in the
 * NetCenter base parameters. It then posts them to a URL built from the same name. Both captcha
 * calls parse into CaptchaBean, and loginSMS parses into LoginBean, the type UserBusiness.getUser
 * also uses.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class RegisterBusiness {
    public static void register(String params, Response.Listener<RegisterBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The URL and the "method" field carry the same remote name, and keeping them in step is
        // required for every method here.
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.register.doRegister");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.register.doRegister");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, RegisterBean.class, null, mParams, listener, errorListener);
    }

    /**
     * Requests an image captcha. Its reply type, CaptchaBean, is shared with requireCaptchaSms, so
     * one listener type can serve both.
     */
    public static void requireCaptcha(String params, Response.Listener<CaptchaBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.register.getCaptchaImage");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.register.getCaptchaImage");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, CaptchaBean.class, null, mParams, listener, errorListener);
    }
    /**
     * 获取短信验证码
     */
    public static void requireCaptchaSms(String params, Response.Listener<CaptchaBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.register.sendCaptchaSms");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.register.sendCaptchaSms");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, CaptchaBean.class, null, mParams, listener, errorListener);
    }
    /**
     * 短信登陆注册
     * */
    public static void loginSMS(String params, Response.Listener<LoginBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // This posts the fastlogin method, not a register method, even though it sits in this
        // class, and it answers with LoginBean.
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.fastlogin");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.fastlogin");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, LoginBean.class, null, mParams, listener, errorListener);
    }

}
