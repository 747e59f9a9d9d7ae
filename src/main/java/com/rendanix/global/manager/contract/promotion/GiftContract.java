package com.rendanix.global.manager.contract.promotion;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;

/**
 * The gifts an activity gives with its products.
 */
public interface GiftContract {

    interface GiftView extends LoadingView {

        void onGiftLoaded(PromotionGiftResponse.Data data);
    }
}
