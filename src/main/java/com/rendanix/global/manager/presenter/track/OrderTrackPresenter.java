/*
 * Wraps AdLoader for an order page. The AdListener built in the constructor forwards the two
 * ad-system results and completeAd to the DeliveryView and ignores the rest; loadAdvertise then
 * starts a request.
 */
package com.rendanix.global.manager.presenter.track;

import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.delivery.DeliveryCallbacks;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the ads shown under an order (ad system, new format); the request is AdLoader's.
 */
public final class OrderTrackPresenter {

    private final AdLoader ads;

    public OrderTrackPresenter(final DeliveryCallbacks.DeliveryView view, LifecycleTransformer lifecycle) {
        // Only showSystemAd, showSystemNewAd and completeAd reach the view. Loading, skip, login
        // and the card callback do nothing here, so this page gets no spinner and no login prompt
        // from ad requests.
        this.ads = new AdLoader(new AdCallbacks.AdListener() {
            @Override
            public void showSystemAd(AdSystemBean bean) {
                view.onAdSystemLoaded(bean);
            }

            @Override
            public void showSystemNewAd(AdSystemNewBean bean) {
                view.onAdSystemNewLoaded(bean);
            }

            @Override
            public void showIqiyiCard(IqiyiCardBean bean) {
            }

            @Override
            public void completeAd() {
                // completeAd reaches the view as onAdFailure.
                view.onAdFailure();
            }

            @Override
            public void skipAd() {
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
            }
        }, lifecycle);
    }

    /**
     * @param channel the app's channel
     * @param page    the ad page, e.g. "orderdetail"
     */
    public void loadAdvertise(String channel, String page) {
        // Passes channel and page through to runOtherAction. Results arrive only through the
        // listener built in the constructor.
        ads.runOtherAction(channel, page, "");
    }
}
