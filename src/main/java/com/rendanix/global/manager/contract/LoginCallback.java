package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Callbacks for login, third-party login, registration, captcha, session and logout.
 */
public interface LoginCallback {

    /**
     * 第三方登录
     */
    interface ThirdLoginCallback {

        /**
         * SHARE_MEDIA comes from the Umeng library and names the third-party platform the result
         * belongs to.
         */
        void onSuccess(String data, SHARE_MEDIA code);

        void onFail(String msg);
    }


    interface ProfileCallback extends LoadingView {

        void onSuccess(User user);

        /**
         * The boolean travels with the failure code. UserInfoCallback has the identical signature,
         * so keep the two in step.
         */
        void onFail(String code, boolean isError);
    }

    interface RegisterCallback extends LoadingView {

        void onSuccess(User user);

        void onFail(String code);
    }

    interface TokenCallback {

        void onFail(String msg);
    }

    /**
     * 验证码
     */
    interface CaptchaCallback extends LoadingView {

        void onSuccess(CaptchaBean data);

        /**
         * Overloaded. The two-argument form passes a String alongside the CaptchaBean.
         */
        void onSuccess(String data, CaptchaBean result);
    }

    interface PwdResetCallback {

        void onStart();
    }

    interface SessionCallback extends LoadingView {

        void onEnd();

        void onFail(String msg);
    }

    interface PhoneCheckCallback {

        void onFail(String msg);
    }

    interface PhoneCheckResultCallback {

        void onFail(String msg);
    }

    interface LogoutCallback {

        void onFail(String msg);
    }

    interface UserInfoCallback extends LoadingView {

        void onSuccess(User user);

        void onFail(String code, boolean isError);
    }

    interface LoginResultCallback extends LoadingView {

        void onSuccess(LoginBean result);

        void onFail(String code);

        /**
         * Deprecated but still abstract, so every implementer must still define it.
         */
        @Deprecated
        void onError(String code);
    }

}
