/*
 * Forwards the coupon requests of a search result list to a GoodsListCouponPresenter. Its answers
 * go to a view that must implement both SearchContract.SearchCouponView and
 * CouponContract.CouponView. Each public method is a one-line pass-through. The constructor's
 * listener maps each result and error to one of the view's own methods, but drops the error of the
 * keyword coupon.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.contract.SearchContract;
import com.rendanix.global.manager.contract.coupon.CouponContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The coupons of a search result list: the coupon it was opened for, the coupons offered for the
 * searched words, and taking one of them. Sent through GoodsListCouponPresenter.
 */
public class CouponPresenter {

    private final GoodsListCouponPresenter coupons;

    /**
     * The generic bound lets one view object serve both contracts, so the listener can call search
     * and coupon methods on the same reference.
     */
    public <V extends SearchContract.SearchCouponView & CouponContract.CouponView> CouponPresenter(
            Context context, final V view, LifecycleTransformer lifecycle) {
        this.coupons = new GoodsListCouponPresenter(context, new SearchCallbacks.CouponListener() {
            @Override
            public void showCoupon(GoodsListCouponBean bean) {
                view.onCouponLoaded(bean);
            }

            @Override
            public void showObtainedCoupon(GoodsListObtainCouponBean bean) {
                view.onObtainCouponResult(bean);
            }

            @Override
            public void showSimpleCoupon(SimpleCouponBean bean) {
                view.onSimpleCouponLoaded(bean);
            }

            @Override
            public void showCouponError(String message) {
                // The list stays without a coupon bar.
            }

            @Override
            public void showObtainError(String message) {
                // Errors from taking a coupon and from loading a single coupon do reach the view,
                // unlike the keyword coupon's error above.
                view.onObtainCouponError(message);
            }

            @Override
            public void showSimpleCouponError(String message) {
                view.onSimpleCouponError(message);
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

    public void loadCouponInfo(long couponId) {
        // Asks for the coupon by id through loadSimpleCoupon.
        coupons.loadSimpleCoupon(couponId);
    }

    public void loadKeywordCoupon(String keyword) {
        // The keyword is passed unchanged to the wrapped presenter's showError method; any result
        // comes back through the listener built in the constructor.
        coupons.showError(keyword);
    }

    /**
     * @param params the coupon to take, as JSON text
     */
    public void obtainCoupon(String params) {
        // The JSON text is passed unchanged to the wrapped presenter's showWarning method; it is
        // not parsed or checked here.
        coupons.showWarning(params);
    }
}
