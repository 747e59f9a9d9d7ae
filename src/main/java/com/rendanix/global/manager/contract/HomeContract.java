package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;

public interface HomeContract {

    /**
     * The products recommended under a page, a page at a time.
     */
    interface RecommendView {
        void onRecommendLoaded(NormalProductBean bean);

        void onRecommendFailed(String msg);
    }

    /**
     * A page laid out by the home page config.
     */
    interface HomePageView {
        void onHomePageLoaded(HomePageBean bean);

        void onHomePageFailed(String msg);
    }
}
