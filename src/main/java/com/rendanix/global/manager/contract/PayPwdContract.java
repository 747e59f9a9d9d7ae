package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.advance.PayPwdBean;

public interface PayPwdContract {

    /**
     * The pay password dialog: the password the user typed was checked.
     */
    interface PayPwdContractView {
        void onVerifySuccess(PayPwdBean bean);

        void onVerifyFailure(String msg);

        /**
         * The session expired; the user has to log in again.
         */
        void onLoginExpired();
    }
}
