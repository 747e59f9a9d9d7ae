/*
 * Login-related requests: login from a params string, third-party login with a user id and a Umeng
 * SHARE_MEDIA platform, captcha, loading ads and an address update.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoadingAdListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ILoginModel {

    void loginModel(String params, LoginListener listener);

    void captchaModel(String params, CaptchaListener listener);


    void loadingAdModel(String params, LoadingAdListener listener);

    /**
     * Shares LoginListener with loginModel, so both login paths deliver results the same way.
     */
    void thirdLoginModel(String userId, SHARE_MEDIA media, LoginListener listener);

    /**
     * Reports through LoadingAdListener, the same listener type as loadingAdModel, not through an
     * address-specific listener.
     */
    void updateAddress(String params,LoadingAdListener listener);
}
