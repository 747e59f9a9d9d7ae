package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;

public interface ThirdBindManager {

    /**
     * Setting the password of an account made through a third-party login.
     */
    interface ThirdBindListener extends LoadingView {
        void onBindSuccess(ThirdBindMobileBean bindMobileBean);

        void onBindError(String message);
    }
}
