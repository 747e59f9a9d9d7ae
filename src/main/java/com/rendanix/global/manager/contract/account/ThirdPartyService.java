package com.rendanix.global.manager.contract.account;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.LoginBean;

public interface ThirdPartyService {

    /**
     * Binding a third-party account (WeChat, QQ, Weibo) to the logged-in member.
     */
    interface ThirdPartyView extends LoadingView {
        /**
         * Bound; result may be null when the server sends no data.
         */
        void onLoginSuccess(LoginBean result);

        void onLoginError(String message);

        void onLoginCancelled();
    }
}
