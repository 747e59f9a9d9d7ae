package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;

/**
 * Products shown around a page's own content: a home-like page's floors, and the recommended
 * products under it.
 */
public interface ProductContract {

    interface HomeView {

        void onHomePageLoaded(HomePageBean homePageBean);

        void onCategoryLoadFailed(String error);

        void onHomeProductsFailed(String errorMessage);

        void onHomeRefresh();

        void onHomeLoadFinished();

        void onNoMoreData();

        void onHomeError();

        void onHasMoreData();
    }

    interface RecommendView {

        void onNormalProductsLoaded(NormalProductBean result);

        void onRequestFailed(String errorMessage);
    }

    /**
     * A product page, which shows recommended products when the product is gone.
     */
    interface View extends RecommendView {
    }
}
