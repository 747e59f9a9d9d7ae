package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.homepage.NormalProductBean;

/**
 * A page of products under the home floors (a tab's products or the recommended ones).
 */
public interface ProductRequest {

    interface ProductListener {

        void onProductsLoaded(NormalProductBean result);

        void onProductsError(String errorMsg);
    }
}
