package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;

public interface ShopContract {

    /**
     * The shops the member follows.
     */
    interface ShopView extends LoadingView {
        void onShopsLoaded(CouponShopBean bean);

        void onLoadFailed(String error);

        /**
         * A load ended; the page shows its empty state if it still has no shop.
         */
        void onListEmpty();

        /**
         * A shop was unfollowed; position is where it stood in the list.
         */
        void onRefresh(int position);

        void onRefreshFailed(String error);
    }

    /**
     * A shop's home page.
     */
    interface ShopHomeView extends LoadingView {
        void onDataLoaded(ShopHomeBean responseData);

        void onLoadError(String msg);

        void onLoadFinished();

        /**
         * The follow state changed; the page loads the shop again.
         */
        void reloadData();

        void showErrorToast(String msg);
    }

    /**
     * The shop block of a product page.
     */
    interface ShopListener extends LoadingView {
    }
}
