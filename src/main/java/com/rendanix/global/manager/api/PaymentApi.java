package com.rendanix.global.manager.api;

import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;

public interface PaymentApi {

    /**
     * The pay page: the ways to pay an order, and the balance pay password check.
     */
    interface PaymentCallback {
        void onPaymentsLoaded(PaymentsBean bean);

        void onPaymentError(String msg);

        void onPwdVerified(PayPwdBean bean);

        void onPwdVerifyFailed(String msg);
    }
}
