package com.rendanix.global.manager.contract;

public interface CancelOrderCallbacks {

    /**
     * An order page that can cancel its order.
     */
    interface CancelOrderView {
        void onCancelSuccess();

        void onCancelFailure(String error);
    }
}
