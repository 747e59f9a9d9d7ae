/*
 * Models shop group updates: Model sends a shop id with the group ids as one string, while
 * requestShopGroup takes a string id and an array.
 */
package com.rendanix.global.manager.contract.product;

import com.rendanix.global.manager.bean.offline.ShopGroupBean;

/**
 * 店铺分组的契约接口
 */
public interface ShopGroupContract {

    /**
     * 店铺分组的Model层
     */
    interface Model {
        void requestGroupUpdate(long mShopId, String mGroupIds);
    }

    /**
     * 店铺分组的view层
     */
    interface View2 {
        void showShopGroup(ShopGroupBean message);
    }

    /**
     * 店铺分组的Loading接口
     */
    interface LoadingView {

        /**
         * This nested LoadingView is a separate type from the base LoadingView that the other
         * contracts import.
         */
        void hideGroupLoading();

        void showGroupLoading();

    }

    void requestShopGroup(String mShopId, String[] mGroupIds);
}
