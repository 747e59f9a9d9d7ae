/*
 * Two unrelated callbacks: View takes a recommendation bean, while RecommendView takes a normal
 * product page or an error message; neither one extends LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.product.RecommendProductBean;

/**
 * Products recommended beside a product ("guess you like").
 */
public interface RecommendContract {
    interface View {
        void onRecommendProductsLoaded(RecommendProductBean result);

        /**
         * Takes an event string rather than the loaded result.
         */
        void hideLikeSectionIfEmpty(String event);
    }

    interface RecommendView {
        void onNormalProducts(NormalProductBean normalProductBean);

        void onProductsError(String error);
    }
}
