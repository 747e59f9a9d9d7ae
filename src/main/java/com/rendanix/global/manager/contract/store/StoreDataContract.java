package com.rendanix.global.manager.contract.store;

import com.rendanix.global.manager.bean.offline.OfflineStoreBean;

/**
 * Which store a store page shows: the one asked by id, or the one nearest the user.
 */
public interface StoreDataContract {

    interface StoreView {

        void onStoreDetailLoaded(OfflineStoreBean offlineStoreBean);

        void onNearbyStoreLoaded(OfflineStoreBean offlineStoreBean);

        void onStoreRequestFailed(String msg);
    }
}
