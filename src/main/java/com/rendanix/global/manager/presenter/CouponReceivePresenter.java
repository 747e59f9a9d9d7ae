/*
 * Adapts a VouchersPresenter to a CouponReceiveContract.CouponView. The constructor wraps the view
 * in a VouchersListener that renames each callback. The receive method hands the coupon id to the
 * wrapped presenter.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.contract.CouponReceiveContract;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Takes a coupon for the member (member.coupon.obtain) for a CouponReceiveContract view; the
 * request is VouchersPresenter's.
 */
public final class CouponReceivePresenter {

    private final VouchersPresenter vouchers;

    public CouponReceivePresenter(final CouponReceiveContract.CouponView view, LifecycleTransformer lifecycle) {
        this.vouchers = new VouchersPresenter(new VouchersCallbacks.VouchersListener() {
            @Override
            public void showVouchers(VouchersBean bean, String code) {
                // The result comes with a code string, which is passed on untouched alongside the
                // bean.
                view.onReceiveResult(bean, code);
            }

            @Override
            public void showVouchersError(String message) {
                view.onReceiveFailed(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                // Hiding the loader maps to the view's dismissLoading, and a login demand maps to
                // onVerificationError, so here the view's names differ from the listener's.
                view.dismissLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onVerificationError();
            }
        }, lifecycle);
    }

    /**
     * @param couponId the coupon to take; it comes back with the result
     */
    public void receive(String couponId) {
        // The id is passed unchanged to the wrapped presenter's showError method.
        vouchers.showError(couponId);
    }
}
