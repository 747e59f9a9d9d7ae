/*
 * Declares a LoadingView listener for a recommendation bean or an error, plus a request callback
 * that reports failures separately.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;

public interface RecommendCallbacks {
    interface RecommendListener extends LoadingView {
        void onRecommendLoaded(ComRecommendJsonBean bean);
        void onRecommendError(String errorMsg);
    }

    interface RecommendRequestCallback {
        void onRecommendRequestFailed(String errorMsg);
    }
}
