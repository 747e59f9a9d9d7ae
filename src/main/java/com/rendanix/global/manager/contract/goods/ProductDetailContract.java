package com.rendanix.global.manager.contract.goods;

/**
 * A product page refreshed.
 */
public interface ProductDetailContract {
    interface View {
        void onRefreshed(String success);
    }
}
