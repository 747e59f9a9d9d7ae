/*
 * Minimal contract: one shop-keyed request and a view with error and warning text callbacks but no
 * data callback.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.base.BaseView;

public interface SimpleContract {
    interface Model {
        void requestData(String shopId);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);
    }
}
