package com.rendanix.global.manager.contract.offline;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;

public interface StoreContract {

    /**
     * The stores of the user's city, or those that carry a product.
     */
    interface StoreView extends LoadingView {
        void onStoresLoaded(OfflineAllStoreBean bean);

        /**
         * The stores that carry the product.
         */
        void onShopStoresLoaded(OfflineAllStoreBean bean);

        void onStoresEmpty();

        void onStoresFailed();
    }
}
