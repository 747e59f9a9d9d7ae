/*
 * Carries answers from three kinds of request: ads in an older and a newer format, a home page
 * bean, and a page of normal products. Each kind has a failure method.
 */
package com.rendanix.global.manager.contract.delivery;

import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;

public interface DeliveryCallbacks {

    /**
     * The ads and the recommended products under an order.
     */
    interface DeliveryView {
        void onAdSystemLoaded(AdSystemBean bean);

        void onAdSystemNewLoaded(AdSystemNewBean bean);

        /**
         * One failure method serves both ad formats and carries no message.
         */
        void onAdFailure();

        void onHomePageLoaded(HomePageBean data);

        void onHomePageFailure(String error);

        void onRecommendSuccess(NormalProductBean data);

        void onRecommendFailure(String result);
    }
}
