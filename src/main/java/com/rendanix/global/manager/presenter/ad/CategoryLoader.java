package com.rendanix.global.manager.presenter.ad;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the ads of a page (ad system, new format) for the category page or the member page; the
 * requests are AdLoader's, the answers go to the page under its own names.
 */
public final class CategoryLoader {

    /**
     * What the ad answers are turned into; each page's callback is wrapped in one.
     */
    private abstract static class AdSink implements AdCallbacks.AdListener {
        private final LoadingView loading;

        AdSink(LoadingView loading) {
            this.loading = loading;
        }

        @Override
        public void skipAd() {
        }

        @Override
        public void showLoading(boolean cancelable, String message) {
            if (loading != null) {
                loading.showLoading(cancelable, message);
            }
        }

        @Override
        public void hideLoading() {
            if (loading != null) {
                loading.hideLoading();
            }
        }

        @Override
        public void onLoginRequired() {
            if (loading != null) {
                loading.onLoginRequired();
            }
        }
    }

    private final AdLoader loader;

    public CategoryLoader(final com.rendanix.global.manager.ad.AdManager.AdCallback view, LifecycleTransformer lifecycle) {
        this.loader = new AdLoader(new AdSink(view instanceof LoadingView ? (LoadingView) view : null) {
            @Override
            public void showSystemAd(AdSystemBean bean) {
                view.onAdBannerLoaded(bean);
            }

            @Override
            public void showSystemNewAd(AdSystemNewBean bean) {
                view.onAdDataLoaded(bean);
            }

            @Override
            public void showIqiyiCard(IqiyiCardBean bean) {
                view.onIqiyiCardLoaded(bean);
            }

            @Override
            public void completeAd() {
                view.onLoadDone();
            }
        }, lifecycle);
    }

    public CategoryLoader(final AdManager.AdCallback view, LifecycleTransformer lifecycle) {
        this.loader = new AdLoader(new AdSink(view instanceof LoadingView ? (LoadingView) view : null) {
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
                view.onIqiyiCardLoaded(bean);
            }

            @Override
            public void completeAd() {
                view.onLoadComplete();
            }
        }, lifecycle);
    }

    /**
     * @param channel  the app's channel ("" for all)
     * @param page     the ad page, e.g. "categorylist", "membercenter"
     * @param orderIds order ids the ads depend on, or ""
     */
    public void loadAds(String channel, String page, String orderIds) {
        loader.runOtherAction(channel, page, orderIds);
    }

    public void loadAdvertisement(String channel, String page, String orderIds) {
        loader.runOtherAction(channel, page, orderIds);
    }
}
