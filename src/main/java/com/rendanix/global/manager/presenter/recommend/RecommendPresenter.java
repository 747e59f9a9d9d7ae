/*
 * Reuses NormalProductLoader, which reports through a HomeContract.HomeView, and renames its
 * callbacks for a DeliveryCallbacks.DeliveryView: normal products become onRecommendSuccess or
 * onRecommendFailure, and home-page results become onHomePageLoaded or onHomePageFailure.
 */
package com.rendanix.global.manager.presenter.recommend;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.delivery.DeliveryCallbacks;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the products recommended under an order; the request is NormalProductLoader's.
 */
public final class RecommendPresenter {

    private final NormalProductLoader products;

    public RecommendPresenter(final DeliveryCallbacks.DeliveryView view, LifecycleTransformer lifecycle) {
        this.products = new NormalProductLoader(new HomeContract.HomeView() {
            @Override
            public void showHomePage(HomePageBean result) {
                view.onHomePageLoaded(result);
            }

            @Override
            public void showNormalProducts(NormalProductBean result) {
                view.onRecommendSuccess(result);
            }

            @Override
            public void showHomeError(String result) {
                view.onHomePageFailure(result);
            }

            @Override
            public void showHomeProductError(String result) {
                view.onRecommendFailure(result);
            }

            // Loading events are not forwarded, so the view gets no loading callbacks for this
            // request.
            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
                // An expired login is reported as a recommendation failure with a null message,
                // not as a login prompt.
                view.onRecommendFailure(null);
            }
        }, lifecycle);
    }

    /**
     * @param productIds the products the recommendation starts from, comma separated
     * @param pageMark   which page asks ("3" order detail)
     */
    public void loadRecommendProducts(int pageNo, int pageSize, String productIds, String pageMark) {
        // All four arguments pass on unchanged and in the same order.
        products.loadNormalProducts(pageNo, pageSize, productIds, pageMark);
    }
}
