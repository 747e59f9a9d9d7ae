package com.rendanix.global.manager.presenter.shop;

import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.shop.presenter.ShopFollowPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A shop's home page: loading it (shop.new.home) and following or unfollowing the shop
 * (favorites.action). The requests are ShopFollowPresenter's; after a follow change the page is
 * asked to load the shop again.
 */
public final class ShopHomePresenter {

    private final ShopFollowPresenter shop;

    public ShopHomePresenter(final ShopContract.ShopHomeView view, LifecycleTransformer lifecycle) {
        this.shop = new ShopFollowPresenter(new ShopCallbacks.ShopHomeListener() {
            @Override
            public void showShopHome(ShopHomeBean bean) {
                view.onDataLoaded(bean);
            }

            @Override
            public void showShopHomeError(String message) {
                view.onLoadError(message);
            }

            @Override
            public void showShopHomeLoading() {
                view.showLoading(false, "");
            }

            @Override
            public void showShopHomeWarning(String message) {
                view.showErrorToast(message);
            }

            @Override
            public void completeShopHome() {
                view.reloadData();
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.onLoadFinished();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    public void loadShopHome(long shopId) {
        shop.unlikeShop(shopId);
    }

    /**
     * Follows the shop, or unfollows it when it is followed already (the server toggles).
     */
    public void changeFavorite(long shopId) {
        shop.likeShop(shopId);
    }
}
