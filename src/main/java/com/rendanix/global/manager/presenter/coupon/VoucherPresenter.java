/*
 * Sends the given coupon ids to CouponApi.obtainVouchers and reports the reply to a
 * CouponPresenter.Callback. A successful reply is passed on whole, and anything else is reported
 * as a failure message.
 */
package com.rendanix.global.manager.presenter.coupon;

import com.rendanix.global.manager.api.CouponApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.contract.coupon.CouponPresenter;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Takes store coupons for the user.
 */
public class VoucherPresenter {

    private CouponPresenter.Callback view;
    private LifecycleTransformer lifecycle;

    public VoucherPresenter(CouponPresenter.Callback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void load(String couponIds) {
        CouponApi.obtainVouchers(lifecycle, couponIds, new Callbacks.ResponseListener<VouchersBean>() {
            @Override
            public void onResponse(VouchersBean response) {
                // VouchersBean goes through the same response check as other replies; on success
                // the original response, not the checked result, is what reaches the view.
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.onVouchersLoaded(response);
                } else {
                    // Only success is tested, so a reply flagged as a missing login also lands
                    // here as a receive failure with its msg.
                    view.onCouponReceiveFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCouponReceiveFailed(error.getMessage());
            }
        });
    }
}
