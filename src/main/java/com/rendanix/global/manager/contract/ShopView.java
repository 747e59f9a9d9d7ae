package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;

/**
 * A store page's actions: an item put in the cart, a goods code scanned in the store.
 */
public interface ShopView {

    interface Callback {

        void onCartLoaded(SimplenessCart cart);

        void onRequestError(String error);

        void onOfflineScanLoaded(OfflineScanBean bean);

        /** A request ended without a result to show. */
        void onRequestFinished();
    }
}
