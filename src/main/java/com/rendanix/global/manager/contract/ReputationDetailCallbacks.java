/*
 * The listener receives a ReputationDetailBean or an error message, and a standalone error
 * listener reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;

public interface ReputationDetailCallbacks {
    interface ReputationDetailListener extends LoadingView {
        void showDetail(ReputationDetailBean bean);
        void showDetailError(String message);
    }

    interface ReputationDetailErrorListener {
        void showError(String message);
    }
}
