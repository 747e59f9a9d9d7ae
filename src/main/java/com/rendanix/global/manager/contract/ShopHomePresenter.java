package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;

/**
 * What a store's home page gets back: its head and its decorated list.
 */
public interface ShopHomePresenter {

    interface ShopHomeView {

        void onShopHomeLoaded(ShopHomeBean bean);

        void onShopHomeError();

        void onShopHomeListLoaded(ShopHomeListBean bean);

        void onShopHomeListError();
    }
}
