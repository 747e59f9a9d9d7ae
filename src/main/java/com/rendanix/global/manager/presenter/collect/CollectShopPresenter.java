/*
 * Adapts a CouponShopPresenter's shop-list callbacks to a ShopView, renaming each one: loaded
 * list, result code, load error, end of list, warning, loading and login. Loading a page and
 * unfollowing a shop both go through the same CouponShopPresenter built in the constructor.
 */
package com.rendanix.global.manager.presenter.collect;

import com.rendanix.global.manager.bean.usercenter.CouponShopBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.shop.presenter.CouponShopPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The shops the member follows: the list (favorites.list) and unfollowing one
 * (favorites.action). The requests are CouponShopPresenter's.
 */
public final class CollectShopPresenter {

    private final CouponShopPresenter shops;

    public CollectShopPresenter(final ShopContract.ShopView view, LifecycleTransformer lifecycle) {
        this.shops = new CouponShopPresenter(new ShopCallbacks.ShopCouponListener() {
            @Override
            public void showShopCoupon(CouponShopBean bean) {
                view.onShopsLoaded(bean);
            }

            @Override
            public void showShopCode(int code) {
                // A bare result code from the shop presenter reaches the view as onRefresh.
                view.onRefresh(code);
            }

            @Override
            public void showShopCouponError(String message) {
                view.onLoadFailed(message);
            }

            @Override
            public void completeShopCoupon() {
                // The shop presenter's completion signal reaches the view as onListEmpty.
                view.onListEmpty();
            }

            @Override
            public void showShopWarning(String message) {
                // Warnings go to onRefreshFailed rather than onLoadFailed, which keeps them apart
                // from load errors.
                view.onRefreshFailed(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param pageIndex 1-based
     */
    public void loadShops(int pageIndex, int pageSize) {
        // Page and size pass to updateShopCount unchanged, and results arrive through the listener
        // built in the constructor.
        shops.updateShopCount(pageIndex, pageSize);
    }

    /**
     * Unfollows shopId; position comes back with onRefresh.
     */
    public void cancelCollect(long shopId, int position) {
        // The shop id and list position go to updateShopCountById; the view learns the outcome
        // only through the listener callbacks above.
        shops.updateShopCountById(shopId, position);
    }
}
