/*
 * Declares the city store page's view: a success and a failure call for each of three lookups, the
 * nearest store, all stores and a name search.
 */
package com.rendanix.global.manager.contract.store;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;

public interface StoreContract {

    /**
     * The store list of the city page, searched by name.
     */
    interface StoreView extends LoadingView {
        void getNearShopSuccess(OfflineStoreBean bean);

        void getNearShopFailure(String errorMsg);

        void onAllStoreSuccess(OfflineAllStoreBean offlineAllStoreBean);

        /**
         * Unlike the near-shop failure, this and the search failure carry no message.
         */
        void onAllStoreFailure();

        void onSearchStoreSuccess(OfflineAllStoreBean offlineAllStoreBean);

        void onSearchStoreFailure();
    }
}
