/*
 * Pairs two LoadingView-based views with two single-method interfaces that verify or set a
 * password string. One view is told whether a pay password was verified and the other whether it
 * was set, each through a PayPwdBean or a message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.advance.PayPwdBean;

public interface PayPwdCallback {

    interface PayPwdCheckCallback extends LoadingView {

        void onPasswordVerified(PayPwdBean data);

        void onPasswordVerifyError(String msg);
    }

    interface PayPwdResultCallback extends LoadingView {
        void onPasswordSet(PayPwdBean data);

        void onPasswordSetError(String msg);
    }

    interface PayPwdActionCallback {

        void verifyPayPassword(String password);
    }

    interface PayPwdFailCallback {
        void setPayPassword(String password);
    }
}
