package com.rendanix.global.manager.contract;

public interface OfflineManager {

    /**
     * The shopping bags offered on the scan-product page.
     */
    interface Listener {
        void onShoppingClick(int position);

        void onShoppingRemove(int position);
    }
}
