/*
 * Asks for the coupons that apply to one cart line and hands the result back together with that
 * line's index. requestCartCoupon passes the user id, user name and sku id to CouponApi through a
 * BaseResponseCallback built from the context and view. A reply with non-null data goes to
 * showCartCoupon; null data or a network error goes to showCartCouponError.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api.CouponApi;
import com.rendanix.global.manager.bean.cart.CartCouponResponse;
import com.rendanix.global.manager.contract.CartCouponCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Desc ：购物车优惠券
 */

public final class CartCouponPresenter implements CartCouponCallbacks.CartCouponRequestCallback {

    /**
     * Kept only so it can be given to BaseResponseCallback.
     */
    private Context context;
    private CartCouponCallbacks.CartCouponListener view;
    private LifecycleTransformer lifecycle;

    public CartCouponPresenter(Context context,
                               CartCouponCallbacks.CartCouponListener view,
                               LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }


    @Override
    public void requestCartCoupon(String userId, final int index, String userName, long skuId) {
        // index is final so the anonymous callback can capture it. It is not sent to the server;
        // it is echoed back so the view can match the reply to its row.
        CouponApi.obtainCartCoupons(lifecycle, userId, userName, skuId, new BaseResponseCallback<CartCouponResponse>(context, view) {
            @Override
            public void onResponse(CartCouponResponse response) {
                handleCartCoupon(response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // The qualified reference picks the presenter's view field explicitly from inside
                // the anonymous subclass.
                CartCouponPresenter.this.view.showCartCouponError(error.toString());
            }

            private void handleCartCoupon(CartCouponResponse response) {
                // Only null is rejected; a present but empty data payload still reaches
                // showCartCoupon.
                if (response.data != null) {
                    CartCouponPresenter.this.view.showCartCoupon(response, index);
                } else {
                    // An empty string marks the no-data case, while network failures pass the
                    // exception text.
                    CartCouponPresenter.this.view.showCartCouponError("");
                }
            }
        });
    }
}
