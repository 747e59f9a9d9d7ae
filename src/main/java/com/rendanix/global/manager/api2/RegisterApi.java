/*
 * Sends registration and account-verification requests: submitting a registration, fetching a
 * captcha image, sending and resending a registration SMS code, changing the bound mobile number
 * and checking an SMS code. Every method uses one method key for both the service URL and the
 * "method" entry and adds the caller's params string unchanged to the map from
 * HttpRequestHelper.buildUserParams. It then calls requestLegacy with the reply bean class, the
 * two listeners and the lifecycle transformer. The class keeps no state, so any order between
 * steps, such as getting a code before checking it, is left to the callers.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class RegisterApi {
    /**
     * 提交注册
     */
    public static void doRegister(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<RegisterBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The submitted registration fields travel only inside params; nothing here reads or
        // validates them.
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.register.doRegister");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.register.doRegister");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, RegisterBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 图片验证
     */
    public static void getCaptchaImage(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<CaptchaBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The captcha image reply is parsed into CaptchaBean, the same type the two SMS methods
        // below use.
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.register.getCaptchaImage");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.register.getCaptchaImage");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, CaptchaBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 注册验证码
     */
    public static void sendCaptchaSms(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<CaptchaBean> responseListener, Callbacks.ErrorListener errorListener) {
        // sendCaptchaSms and sendCaptchaSmsAgain build identical requests with the same key and
        // bean, so any difference between a first send and a resend has to be carried in params;
        // ThirdPartyApi.sendCaptchaSms sends this same request too.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.register.sendCaptchaSmsNew");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.register.sendCaptchaSmsNew");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, CaptchaBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 注册-重新发送验证码
     */
    public static void sendCaptchaSmsAgain(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<CaptchaBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Same key and bean as sendCaptchaSms above; editing one without the other makes the first
        // send and the resend diverge.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.register.sendCaptchaSmsNew");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.register.sendCaptchaSmsNew");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, CaptchaBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-修改登录手机号
     */
    public static void updateBindMobile(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<UpdateBindMobileBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Uses a key in the account namespace rather than member; the reply is parsed into
        // UpdateBindMobileBean.
        String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.account.mobile.update");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.account.mobile.update");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, UpdateBindMobileBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-短信验证码验证
     */
    public static void checkSmsCaptcha(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<SmsCheckBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The code to check is sent inside params and the reply is parsed into SmsCheckBean; this
        // method keeps no record of which code was sent.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.sms.captcha.check");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.sms.captcha.check");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, SmsCheckBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

}
