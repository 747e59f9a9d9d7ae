/*
 * Sends third-party login requests: a registration SMS code, binding a mobile number to a
 * third-party login, and unbinding a third-party account. The first two forward the caller's
 * params string like the other request classes, while unbind builds its own JSON body from a
 * thirdType integer. All three go through requestLegacy with the reply bean class, the response
 * and error listeners and the lifecycle transformer. In each, the same key is used for the service
 * URL and the "method" entry.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.UnbindWeChatBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class ThirdPartyApi {
    /**
     * 注册验证码
     */
    public static void sendCaptchaSms(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<CaptchaBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Builds the same request as RegisterApi.sendCaptchaSms, with the same key and a
        // CaptchaBean reply.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.register.sendCaptchaSmsNew");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.register.sendCaptchaSmsNew");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, CaptchaBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 绑定第三方登录手机号
     */
    public static void bindThirdMobile(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<ThirdBindMobileBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The map is built before the URL here; the two steps do not depend on each other, so this
        // order has no effect.
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.third.bind");
        paramsMap.put("method", "amg.mobile.global.member.third.bind");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, ThirdBindMobileBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);

    }

    /**
     * 第三方登录-解绑
     */
    public static void unbindWeChat(LifecycleTransformer rxCacheName, Callbacks.ResponseListener<UnbindWeChatBean> responseListener, Callbacks.ErrorListener errorListener, int thirdType) {
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.third.unbind");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        // The body is only {"thirdType":N}; for thirdType 2 Gson writes {"thirdType":2}. The
        // caller passes no params string, and thirdType comes last in the parameter list, after
        // the listeners.
        JsonObject objParams = new JsonObject();
        // Any int is accepted and sent as a JSON number; no range check is made here.
        objParams.addProperty("thirdType", thirdType);
        paramsMap.put("method", "amg.mobile.global.third.unbind");
        paramsMap.put("params", objParams.toString());
        HttpRequestHelper.create().requestLegacy(1, requestUrl, UnbindWeChatBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

}
