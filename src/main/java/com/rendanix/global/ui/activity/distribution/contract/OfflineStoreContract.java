/*
 * Declares how coordinates reach the store lookup (onLocation) and how nearby offline stores or a
 * failure come back to NearShopPresenter.
 */
package com.rendanix.global.ui.activity.distribution.contract;

import com.rendanix.global.manager.bean.offline.OfflineStoreBean;

public interface OfflineStoreContract {

    interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }

    interface OfflineStoreView {
        void onOfflineStoresLoaded(OfflineStoreBean offlineStoreBean);

        void onOfflineStoresFailed(String message);
    }
}
