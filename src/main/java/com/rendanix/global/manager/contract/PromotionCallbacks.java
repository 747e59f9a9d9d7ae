/*
 * The listener receives level or gift data, has separate errors for the level, gift and gift list,
 * and a completeLoading signal.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;

public interface PromotionCallbacks {
    interface PromotionListener extends LoadingView {
        void showLevel(PromotionLevelBean bean);
        void showGift(PromotionGiftResponse.Data data);
        void showLevelError(String message);
        void showGiftError(String message);
        void showGiftListError(String message);
        void completeLoading();
    }

    interface PromotionErrorListener {
        void showError(String message);
    }
}
