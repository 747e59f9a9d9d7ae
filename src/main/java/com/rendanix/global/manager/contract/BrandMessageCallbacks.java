/*
 * The listener receives a BrandMessageBean or an error message, and a standalone error listener
 * reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.BrandMessageBean;

public interface BrandMessageCallbacks {
    interface BrandMessageListener extends LoadingView {
        void showBrandMessage(BrandMessageBean bean);
        void showBrandMessageError(String message);
    }

    interface BrandMessageErrorListener {
        void showError(String message);
    }
}
