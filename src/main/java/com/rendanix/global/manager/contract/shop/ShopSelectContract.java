package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.manager.bean.offline.ShopGroupBean;

public interface ShopSelectContract {

    /**
     * Told which store the user tapped.
     */
    interface ShopSelectListener {
        void onShopSelected(ShopGroupBean shop);
    }
}
