/*
 * The request takes a platform, a String-to-String parameter map, a registration id and an int
 * type. The listener gets the bind result, an error or a login-required signal.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;

import java.util.Map;

public interface ThirdPartyBindCallbacks {
    interface ThirdPartyBindListener extends LoadingView {
        void showBindMobile(ThirdBindMobileBean bean);

        void showBindError(String message);

        void onLoginRequired();
    }

    interface ThirdPartyBindRequest {
        void requestBind(String platform, Map<String, String> params, String registrationId, int type);
    }
}
