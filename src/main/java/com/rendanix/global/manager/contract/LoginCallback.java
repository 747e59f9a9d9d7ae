/*
 * Declares the login contracts: action interfaces for third-party, password, SMS and one-click
 * login, captcha sending and logout. Its LoadingView-based views receive a User, a LoginBean, a
 * CaptchaBean, auth info strings or messages. Some views share method signatures, so one class
 * implementing them needs only one body per shared method.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface LoginCallback {

    /**
     * 第三方登录
     */
    interface ThirdLoginCallback {
        void fetchAlipayRsa(String alipay);

        /**
         * The media argument is the imported social SDK's SHARE_MEDIA enum.
         */
        void loginWithThirdParty(String wechat, SHARE_MEDIA media);

        void bindWechat(String code);

        void loginWithWechat(String wechat);
    }


    interface ProfileCallback extends LoadingView {
        void onLoginSuccess(User user);

        /**
         * The login failed; needSlide asks for the slider captcha.
         */
        void onStateChanged(String msg, boolean needSlide);
    }

    interface RegisterCallback extends LoadingView {
        /**
         * Same two methods as ProfileCallback, so a class implementing both shares the bodies.
         */
        void onLoginSuccess(User user);

        /**
         * The login failed; needSlide asks for the slider captcha.
         */
        void onStateChanged(String msg, boolean needSlide);
    }

    interface TokenCallback {
        void loginWithPassword(String loginName);
    }

    /**
     * 验证码
     */
    interface CaptchaCallback extends LoadingView {
        void onCaptchaLoaded(CaptchaBean bean);

        void onCaptchaFailed(String msg, CaptchaBean bean);
    }

    interface PwdResetCallback {
        /**
         * logout() takes nothing; SessionCallback declares the success and failure methods for
         * logging out.
         */
        void logout();
    }

    interface SessionCallback extends LoadingView {
        void onLogoutSuccess();

        void onLogoutFailed(String msg);
    }

    interface PhoneCheckCallback {
        void sendCaptcha(String phone);
    }

    interface PhoneCheckResultCallback {
        void loginWithSms(String loginName);
    }

    interface CodeCallback {
        void loginWithOneClick(String token);
    }

    interface UserInfoCallback extends LoadingView {
        void handleLoginSuccess(User user);

        void showLoginError(String msg);
    }

    interface LoginResultCallback extends LoadingView {
        void onAlipayAuthInfo(String data);

        void showLoginToast(String msg);

        void onLoginResult(LoginBean bean);
    }

}
