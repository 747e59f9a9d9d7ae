/*
 * Exposes the login-related service calls as static methods: account, quick, third-party and
 * Alipay login, logout, captcha, the fast-login carrier lookup, the incremental area update, and
 * the loading-screen ad. Almost every method copies the same steps. It resolves the URL from a
 * method string, puts that string and a params text into the map from buildUserParams, and calls
 * requestLegacy with a response and an error listener. getLoadingAd is the exception. It first
 * sets a request type and then uses request with a single BaseResponseCallback. No state is kept
 * between calls.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.AlipayRsaBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.LoginShanYanResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户登录，获取验证码，获取登录背景
 */
public final class LoginApi {
    /**
     * Login results are parsed into LoginBean. The third-party, fast and Alipay variants below use
     * the same bean, so one handler can serve all of them.
     */
    public static void login(LifecycleTransformer lifecycle, String param,
                             Callbacks.ResponseListener<LoginBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.login");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.member.login");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, LoginBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * Logout only needs the common ResponseBean, which is parsed from the reply of the logout
     * method.
     */
    public static void logout(LifecycleTransformer lifecycle, String param,
                              Callbacks.ResponseListener<ResponseBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.login.logout");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.login.logout");
        params.put("params", param);

        HttpRequestHelper.create().requestLegacy(
                1, url, ResponseBean.class,
                null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * The login request is built from param and the user map alone.
     */
    public static void thirdPartyLogin(LifecycleTransformer lifecycle, String param, SHARE_MEDIA platform,
                                       Callbacks.ResponseListener<LoginBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.third.login");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.member.third.login");
        params.put("params", param);

        HttpRequestHelper.create().requestLegacy(1, url, LoginBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 获取验证码
     */
    public static void getCaptchaImage(LifecycleTransformer lifecycle, String param,
                                       Callbacks.ResponseListener<CaptchaBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The captcha reply is parsed into CaptchaBean. param is sent unchanged, like in the other
        // pass-through methods.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.login.getCaptchaImage");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.login.getCaptchaImage");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, CaptchaBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * This call differs from its neighbours: it takes one BaseResponseCallback instead of two
     * listeners and goes through request, not requestLegacy.
     */
    public static void getLoadingAd(LifecycleTransformer lifecycle, String param, BaseResponseCallback<LoadingAdBean> callback) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.sysParamAndLoading.get");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.sysParamAndLoading.get");
        params.put("params", param);

        // 180: 请求的缓存类型
        HttpRequestHelper.create().setRequestType(180)
                .request(1, url, LoadingAdBean.class, null, params, callback, lifecycle);
    }

    /**
     * Fast login uses its own method string, but its reply is parsed into the same LoginBean as
     * login.
     */
    public static void fastLogin(LifecycleTransformer lifecycle, String param,
                                 Callbacks.ResponseListener<LoginBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.fastlogin");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.member.fastlogin");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, LoginBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 获取运营商信息
     */
    public static void getFastLoginInfo(LifecycleTransformer lifecycle, String param,
                                        Callbacks.ResponseListener<LoginShanYanResponseBean> responseListener, Callbacks.ErrorListener errorListener) {
        // This reply is parsed into LoginShanYanResponseBean and not LoginBean, so it is a
        // separate lookup and not a login.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.fastlogin.get");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "amg.mobile.global.member.fastlogin.get");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, LoginShanYanResponseBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 地区的增量更新
     */
    public static void updateAreaIncremental(LifecycleTransformer lifecycle, String param,
                                             Callbacks.ResponseListener<AddressBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.area.incremental.update");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.area.incremental.update");
        // Unlike the pass-through methods, param here is the version value and is wrapped in JSON.
        // For example, a param of "12" is sent as {"version":"12"}.
        JsonObject json = new JsonObject();
        json.addProperty("version", param);
        params.put("params", json.toString());

        HttpRequestHelper.create().requestLegacy(
                1, url, AddressBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 获取支付宝快捷登陆rsa信息
     */
    public static void getAlipayFastLoginUrl(LifecycleTransformer lifecycle, String param,
                                             Callbacks.ResponseListener<AlipayRsaBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.getFastLoginUrl");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.getFastLoginUrl");
        // Calling toString on a String returns the same text. A null param therefore throws a
        // NullPointerException here, before any request is made.
        params.put("params", param.toString());

        HttpRequestHelper.create().requestLegacy(
                1, url, AlipayRsaBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 支付宝登陆
     */
    public static void aliPayLogin(LifecycleTransformer lifecycle, String param,
                                   Callbacks.ResponseListener<LoginBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.getAliPayLogin");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.getAliPayLogin");
        // Same as above: param.toString() requires a non-null param, and the reply is parsed into
        // LoginBean.
        params.put("params", param.toString());

        HttpRequestHelper.create().requestLegacy(
                1, url, LoginBean.class, null, params, responseListener, errorListener, lifecycle);
    }
}
