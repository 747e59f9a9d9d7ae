package com.rendanix.global.manager.contract.home;

import com.rendanix.global.manager.bean.offline.OfflineStoreBean;

/**
 * The offline stores near the user, shown on the hot tab.
 */
public interface OfflineStoreRequest {

    interface OfflineStoreListener {

        void onOfflineStoreLoaded(OfflineStoreBean storeBean);
    }
}
