package com.rendanix.global.manager.contract.goods;

/**
 * A product page adding its product to, or taking it out of, the user's favourites.
 */
public interface FavoriteContract {

    interface Callback {

        void onAddFavoriteSuccess(boolean isCollectSuccess);

        void onAddFavoriteFailure(String errorMsg);

        /**
         * @param isCancelCollect the position the caller gave with the product
         */
        void onCancelFavoriteSuccess(int isCancelCollect);

        void onCancelFavoriteFailure(String errorMsg);
    }
}
