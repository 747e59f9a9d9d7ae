package com.rendanix.global.manager.contract.promoter;

import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;

/**
 * What a promoter earns on a product.
 */
public interface CommissionContract {
    interface CommissionView {
        void onCommission(ProductListCommissionBean productListCommissionBean);

        void onCommissionError(String error);
    }
}
