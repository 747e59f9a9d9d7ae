/*
 * Declares praise callbacks: two request-side callbacks to submit, toggle or cancel a praise, a
 * LoadingView listener for praise state and count, and a listener for the user's praised products.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;

import java.util.List;

/**
 * 点赞 Contract
 */
public interface PraiseCallbacks {

    // ===== 点赞请求 =====
    interface PraiseSubmitCallback {
        /**
         * Takes a product id in addition to the source uid and type, unlike onPraiseToggled.
         */
        void onPraiseSubmitted(String sourceUid, int productId, int type);
    }

    interface PraiseToggleCallback {
        void onPraiseToggled(String sourceUid, int type);
        /**
         * The praise id is a boxed Long, so it may be null, unlike the primitive ids elsewhere.
         */
        void onPraiseCancelled(Long praiseId);
    }

    // ===== 点赞结果回调 =====
    interface PraiseStateListener extends LoadingView {
        /**
         * State and count updates each have their own failure method, so a count failure does not
         * undo the state.
         */
        void onPraiseStateUpdated(boolean isPraised);
        void onPraiseStateFailed(String errorMsg);
        void onPraiseCountUpdated(int count);
        void onPraiseCountFailed(String errorMsg);
    }

    interface PraiseListListener extends LoadingView {
        /**
         * Delivers the nested PraiseProduct list, not the wrapping MyPraiseBean.
         */
        void onPraiseProductsLoaded(List<MyPraiseBean.PraiseProduct> list);
        void onPraiseListFailed(String errorMsg);
    }
}
