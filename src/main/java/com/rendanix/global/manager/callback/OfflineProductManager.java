package com.rendanix.global.manager.callback;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;

public interface OfflineProductManager {

    /**
     * The cart announcement (gift) of the scan page.
     */
    interface AnnouncementListener {
        void onAnnouncementLoaded(AnnouncementResponse.Data data);
    }

    /**
     * A product scanned in a store.
     */
    interface OfflineProductListener extends LoadingView {
        void onScanResult(QRScanBean bean);

        void onOfflineProductLoaded(OfflineProductBean baseBean);

        void onSearchError(String errorMessage);

        void onCartFailed(String errorMessage);

        /**
         * The product was scanned but nothing is to be shown.
         */
        void onCartEmpty();
    }
}
