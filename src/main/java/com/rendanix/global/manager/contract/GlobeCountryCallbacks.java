/*
 * Declares a LoadingView listener that gets the global country bean or an error message, plus a
 * separate request callback for failures.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;

/**
 * 全球国家列表 Contract
 * 包含: GlobeCountryRequestCallback
 */
public interface GlobeCountryCallbacks {

    interface GlobeCountryListener extends LoadingView {
        void onCountryLoaded(GlobeCountryBean bean);
        void onCountryError(String errorMsg);
    }

    interface GlobeCountryRequestCallback {
        /**
         * Lets the request side report a failure apart from the listener's onCountryError.
         */
        void onCountryRequestFailed(String errorMsg);
    }
}
