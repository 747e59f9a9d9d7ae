/*
 * Declares a LoadingView listener for the verification bean or an error message, and a callback
 * that submits the values to be checked.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThreeKmVerifyBean;

public interface ThreeKmVerifyCallbacks {
    interface ThreeKmVerifyListener extends LoadingView {
        void onVerifyLoaded(ThreeKmVerifyBean bean);
        void onVerifyFailed(String errorMsg);
    }

    interface ThreeKmSubmitCallback {
        /**
         * The area is a String, while product, SKU and address ids are longs, passed in this
         * order.
         */
        void onCoordinatesSubmitted(String area,
                                   long productId,
                                   long skuId,
                                   long addressId);
    }
}
