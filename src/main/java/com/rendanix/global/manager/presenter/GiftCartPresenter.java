/*
 * Bridges a PromotionPresenterImpl to one view that implements both ActivityContract.ActivityView
 * and GiftContract.GiftView. The listener forwards tier and gift data to the view and ignores all
 * three error callbacks. Both completeLoading and hideLoading hide the loader. Requests are
 * forwarded by activity id, and no state is kept here.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.contract.ActivityContract;
import com.rendanix.global.manager.contract.PromotionCallbacks;
import com.rendanix.global.manager.contract.promotion.GiftContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * An activity's promotion tiers and gifts, sent through PromotionPresenterImpl. A tier or gift that
 * cannot be loaded is left off the page.
 */
public class GiftCartPresenter {

    private final PromotionPresenterImpl promotion;

    public <V extends ActivityContract.ActivityView & GiftContract.GiftView> GiftCartPresenter(
            Context context, final V view, LifecycleTransformer lifecycle) {
        this.promotion = new PromotionPresenterImpl(context, new PromotionCallbacks.PromotionListener() {
            @Override
            public void showLevel(PromotionLevelBean bean) {
                view.onPromotionLoaded(bean);
            }

            @Override
            public void showGift(PromotionGiftResponse.Data data) {
                view.onGiftLoaded(data);
            }

            // The three error callbacks have empty bodies, so a failure shows no message and
            // whatever the view already displays stays.
            @Override
            public void showLevelError(String message) {
            }

            @Override
            public void showGiftError(String message) {
            }

            @Override
            public void showGiftListError(String message) {
            }

            // Both completeLoading and hideLoading end in view.hideLoading, so the loader is
            // hidden whichever of the two the wrapped presenter calls.
            @Override
            public void completeLoading() {
                view.hideLoading();
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * The activity's promotion tiers.
     */
    public void loadActivityInfo(String activityId) {
        // The activity id is passed unchanged to the wrapped presenter's showError method.
        promotion.showError(activityId);
    }

    public void loadGift(String activityId) {
        // Gifts are requested through loadPromotionGifts, using the same activity id string.
        promotion.loadPromotionGifts(activityId);
    }
}
