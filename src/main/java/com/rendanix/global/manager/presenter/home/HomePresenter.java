/*
 * Adapts OtherTabProductLoader's View2 callbacks to a HomeDataCallback view for two requests: a
 * tab's layout and a page of its products. Each kind of answer has its own success and error call
 * on the view, so a failed product page never reaches the layout error, and the other way round.
 * The context is handed only to the loader, which is built once in the constructor.
 */
package com.rendanix.global.manager.presenter.home;

import android.content.Context;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;
import com.rendanix.global.manager.contract.home.HomeDataPresenterView;
import com.rendanix.global.manager.contract.home.HomeTabContract;
import com.rendanix.global.manager.request.OtherTabProductLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a home tab's layout and its products for a HomeDataPresenterView; the requests are
 * OtherTabProductLoader's.
 */
public final class HomePresenter {

    private final OtherTabProductLoader loader;

    public HomePresenter(Context context, final HomeDataPresenterView.HomeDataCallback view, LifecycleTransformer lifecycle) {
        this.loader = new OtherTabProductLoader(context, new HomeTabContract.View2() {
            @Override
            public void showHomePage(HomePageBean result) {
                view.onHomeDataLoaded(result);
            }

            @Override
            public void showOtherTabProducts(OtherTabProductBean result) {
                view.onProductLoaded(result);
            }

            // Errors of the product request arrive here and are reported as product errors, not as
            // layout errors.
            @Override
            public void showTabError(String errors) {
                view.onProductError(errors);
            }

            // Errors of the layout request; these are kept apart from the product errors handled
            // by showTabError above.
            @Override
            public void showHomeError(String errors) {
                view.onHomeDataError(errors);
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
     * @param tagName the tab
     */
    public void loadHomeData(String tagName) {
        loader.loadHomePage(tagName);
    }

    /**
     * @param productIds the ids of the products the user looked at, comma separated
     * @param tagName    the tab
     */
    public void loadProducts(int pageNo, int pageSize, String productIds, String tagName) {
        // All four values go to the loader unchanged; productIds is one comma-separated string,
        // for example "12,15,31", not a list.
        loader.loadOtherTabProducts(pageNo, pageSize, productIds, tagName);
    }
}
