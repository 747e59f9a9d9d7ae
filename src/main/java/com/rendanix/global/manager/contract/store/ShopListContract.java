package com.rendanix.global.manager.contract.store;

import com.rendanix.global.manager.bean.offline.OfflineStoreBean;

/**
 * A store picked from a store list.
 */
public interface ShopListContract {

    interface ShopListView {

        void onStoreLoaded(OfflineStoreBean offlineStoreBean);

        /** The server refused the request. */
        void onStoreLoadFailed();

        /** The request did not reach the server. */
        void onStoreLoadError(String msg);
    }
}
