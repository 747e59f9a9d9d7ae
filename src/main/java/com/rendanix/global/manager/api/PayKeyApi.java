package com.rendanix.global.manager.api;

import com.rendanix.global.manager.bean.pay.PayKeyBean;

public interface PayKeyApi {

    /**
     * The pay page: the signed payment (pay key) for the chosen way to pay.
     */
    interface PayKeyCallback {
        void onPayKeyLoaded(PayKeyBean bean);

        void onPayKeyFailed(String msg);
    }
}
