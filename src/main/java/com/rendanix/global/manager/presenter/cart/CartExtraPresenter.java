/*
 * Turns the cart page's product-id text into a list of ids and asks a CouponsPresenter for the
 * coupons those products can use. That presenter's coupon, error, loading and login callbacks are
 * relayed to the DeliveryView one to one. The CouponsPresenter is built once in the constructor,
 * so every request goes through the same instance and lifecycle.
 */
package com.rendanix.global.manager.presenter.cart;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.cart3.CouponsPresenter;
import com.rendanix.global.manager.contract.cart.DeliveryCallbacks;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the coupons the cart's products can use, for the cart page; the request is
 * cart3.CouponsPresenter's.
 */
public final class CartExtraPresenter {

    private final CouponsPresenter coupons;

    public CartExtraPresenter(final DeliveryCallbacks.DeliveryView view, LifecycleTransformer lifecycle) {
        this.coupons = new CouponsPresenter(new CartContract.CouponView() {
            @Override
            public void showAvailableCoupons(AvailableCouponsResponse data) {
                view.onCouponsLoaded(data);
            }

            @Override
            public void showCouponsError(String message) {
                view.onCouponsFailed(message);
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
     * @param productIds the cart products the coupons are for, comma separated; "" for the whole
     *                   cart
     */
    public void request(String productIds) {
        List<Long> ids = new ArrayList<>();
        // An empty or null string leaves the list empty, and the empty list stands for the whole
        // cart.
        if (!TextUtils.isEmpty(productIds)) {
            for (String id : productIds.split(",")) {
                // Blank parts are skipped, so "12, ,34," yields [12, 34]; a part that isn't a
                // number makes Long.parseLong throw NumberFormatException before any request is
                // sent.
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
        }
        coupons.requestBatchDelete(0, ids);
    }
}
