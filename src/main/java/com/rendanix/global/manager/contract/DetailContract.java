/*
 * Groups product page callbacks. Callback reports a network error message, DetailView receives the
 * loaded ProductDetail, and View declares nothing.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.ProductDetail;

/**
 * A product's details.
 */
public interface DetailContract {
    interface Callback {
        void onNetworkError(String msg);
    }

    interface DetailView {
        void onProductDetailLoaded(ProductDetail productDetail);
    }

    interface View {
    }
}
