package com.rendanix.global.manager.contract.product;

/**
 * A product's favourite state, as a product page changes it.
 */
public interface ProductContract {
    interface ProductView {
        void onAddFavoriteSuccess(boolean isCollectSuccess);

        void onAddFavoriteFailure(String errorMsg);

        void onCancelFavoriteSuccess(int isCancelCollect);

        void onCancelFavoriteFailure(String errorMsg);
    }
}
