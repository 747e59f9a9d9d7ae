/*
 * The listener receives a SettleAccountsBean, a settle error or a completeOrder signal. A
 * standalone error listener reports errors and warnings without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;

public interface SettleAccountsCallbacks {
    interface SettleAccountsListener extends LoadingView {
        void showSettleAccounts(SettleAccountsBean bean);
        void showSettleError(String message);
        void completeOrder();
    }

    interface SettleAccountsErrorListener {
        void showError(String message);
        void showWarning(String message);
    }
}
