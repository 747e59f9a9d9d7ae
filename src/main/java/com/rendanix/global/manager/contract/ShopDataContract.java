package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;

/**
 * A store's home page: its head (name, logo, notices) and its decorated list.
 */
public interface ShopDataContract {

    interface ShopView {

        void onShopHomeLoaded(ShopHomeBean shopHomeBean);

        void onShopHomeFailed();

        void onShopHomeListLoaded(ShopHomeListBean shopHomeListBean);

        void onShopHomeListFailed();
    }
}
