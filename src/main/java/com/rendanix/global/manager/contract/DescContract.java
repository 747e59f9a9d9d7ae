/*
 * Declares one callback, showDescHtml, which hands a product's loaded description to the page that
 * shows it.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;

/**
 * A product's description (its html).
 */
public interface DescContract {
    interface Callback {
        void showDescHtml(ProductDetailDesc descData);
    }
}
