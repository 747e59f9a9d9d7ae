/*
 * Turns NormalProductLoader's home-page callbacks into the two calls of a RecommendView: loaded
 * products or a failure. The loader's layout callbacks are dropped, and so are its loading and
 * hide calls. As a result, this presenter never shows a spinner or a layout on the view.
 */
package com.rendanix.global.manager.presenter.home;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.HomeContract;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the products recommended under a page; the request is NormalProductLoader's.
 */
public final class RecommendPresenter {

    private final NormalProductLoader products;

    public RecommendPresenter(final HomeContract.RecommendView view, LifecycleTransformer lifecycle) {
        this.products = new NormalProductLoader(new com.rendanix.global.manager.contract.home.HomeContract.HomeView() {
            // The loader also reports layout results through this interface; recommendations have
            // no use for them, so this one and showHomeError below do nothing.
            @Override
            public void showHomePage(HomePageBean result) {
            }

            @Override
            public void showNormalProducts(NormalProductBean result) {
                view.onRecommendLoaded(result);
            }

            @Override
            public void showHomeError(String result) {
            }

            @Override
            public void showHomeProductError(String result) {
                view.onRecommendFailed(result);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
                // When login is required, the view gets a plain failure with a null message, so it
                // can tell that case apart only by checking for null.
                view.onRecommendFailed(null);
            }
        }, lifecycle);
    }

    /**
     * @param productIds the products the recommendation starts from, comma separated
     * @param pageMark   which page asks ("2" cart)
     */
    public void loadRecommend(int pageNo, int pageSize, String productIds, String pageMark) {
        products.loadNormalProducts(pageNo, pageSize, productIds, pageMark);
    }
}
