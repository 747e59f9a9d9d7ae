package com.rendanix.global.manager.contract.goods;

/**
 * The customer-service chat opened from a product page.
 */
public interface ImContract {
    interface View {
        void onLoadStarted();

        void onLoadFinished();

        void onLoadFailed();
    }
}
