package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.usercenter.User;

public interface LoginContract {

    /**
     * A login page that runs in a web view (password or SMS login).
     */
    interface LoginCallback {
        /**
         * The page's tab was tapped again.
         */
        void onGlobeReached();

        /**
         * The login failed; needSlide asks for the slider captcha.
         */
        void onStateChanged(String msg, boolean needSlide);

        void onLoginSuccess(User user);
    }
}
