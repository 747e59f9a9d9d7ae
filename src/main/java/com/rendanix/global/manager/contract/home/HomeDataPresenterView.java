/*
 * Declares the callback a home tab's loader reports to, with a separate success and error call for
 * the layout data and for the product list, so either can fail alone.
 */
package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;

public interface HomeDataPresenterView {

    /**
     * A home tab: its layout (floors) and its product list.
     */
    interface HomeDataCallback extends LoadingView {
        void onHomeDataLoaded(HomePageBean result);

        void onHomeDataError(String message);

        void onProductLoaded(OtherTabProductBean result);

        void onProductError(String message);
    }
}
