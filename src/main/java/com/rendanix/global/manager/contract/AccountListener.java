package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.User;

public interface AccountListener {

    /**
     * A login page.
     */
    interface LoginResultListener extends LoadingView {
        void onLoginSuccess(User user);

        /**
         * The login failed; needSlider asks for the slider captcha.
         */
        void onLoginResult(String message, boolean needSlider);
    }

    /**
     * The account part of the profile page: binding a mobile number with an SMS code.
     */
    interface Callback extends LoadingView {
        void onThirdBindSuccess(ThirdBindMobileBean data);

        void onThirdBindFailure(String message);

        void onErrorMessage(String message);

        void onCaptchaResult(CaptchaBean result);

        void onCaptchaSent(String message, CaptchaBean data);

        void onCheckResult(String message);

        void onCaptchaTimeout();

        void onCaptchaError(String message);

        void onSmsFailed(String message);

        void onVerifyFailed(String message);
    }
}
