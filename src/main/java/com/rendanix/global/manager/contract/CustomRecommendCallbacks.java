/*
 * Declares the save and load sides of custom recommendations, each as a LoadingView listener for
 * results and errors plus a plain callback for the request or its failure.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;

/**
 * 自定义推荐相关 Contract
 */
public interface CustomRecommendCallbacks {

    // ===== 保存自定义推荐 =====
    interface CustomRecommendSaveListener extends LoadingView {
        void onCustomRecommendSaved(SaveCustomRecommendBean bean);
        void onCustomRecommendSaveFailed(String errorMsg);
    }

    interface CustomRecommendSaveCallback {
        /**
         * Both the key and the page module id are passed as Strings.
         */
        void onCustomRecommendSaveRequested(String key, String pageModuleId);
    }

    // ===== 加载自定义推荐 =====
    interface CustomRecommendListener extends LoadingView {
        void onCustomRecommendLoaded(CustomRecommendBean bean);
        void onCustomRecommendError(String errorMsg);
    }

    interface CustomRecommendRequestCallback {
        /**
         * Reports a load failure through the request side, alongside onCustomRecommendError on the
         * listener.
         */
        void onCustomRecommendLoadFailed(String errorMsg);
    }
}
