/*
 * The listener receives a LoadingAdBean or an error message, and a standalone error listener
 * reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

public interface LoadingAdCallbacks {
    interface LoadingAdListener extends LoadingView {
        void showLoadingAd(LoadingAdBean bean);
        void showLoadingAdError(String message);
    }

    interface LoadingAdErrorListener {
        void showError(String message);
    }
}
