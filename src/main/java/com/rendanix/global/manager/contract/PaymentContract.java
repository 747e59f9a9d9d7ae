/*
 * A presenter takes a payment request and answers the page through PayCallback with a pay key or
 * an error; PayCallback also inherits the loading hooks of LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;

public interface PaymentContract {

    interface PayCallback extends LoadingView {
        /**
         * The pay key (the signed order for the payment SDK) came back.
         */
        void handlePayResponse(String payKey);

        void onPayError(String error);
    }

    interface PaymentPresenter {
        /**
         * Each of the eleven arguments is a string, prices and currency included, so the caller
         * passes them already formatted.
         */
        void submitPayment(String orderNo, String bizType, String uid, String iosPayType,
                           String price, String originalPrice, String currency, String payMethod,
                           String platform, String type, String productName);

        void submitThirdPartyPayment(String id, String amount);
    }
}
