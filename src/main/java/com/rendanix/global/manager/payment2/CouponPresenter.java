/*
 * Bridges coupon events to network calls and back to a coupon list view. Each callback method
 * starts one LuckyMoneyApi request with the shared lifecycle transformer. An anonymous
 * BaseResponseCallback then casts the reply and forwards it to the view. The give-failure callback
 * reloads the coupon list, while the give-success callback submits the given bean as a give
 * request and reports the server's message. Every forward from these callbacks is skipped when the
 * view is null, but the request itself is still made.
 */
package com.rendanix.global.manager.payment2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.LuckyMoneyApi;
import com.rendanix.global.manager.bean.usercenter.coupon.CouponListResponseBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveCouponBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveResponseBean;
import com.rendanix.global.manager.coupon.CouponCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class CouponPresenter implements CouponCallbacks.GiveCouponCallback {

    private CouponCallbacks.CouponListCallback view;
    private Context context;
    /**
     * Passed to every API call made here. It is public and read at call time, so replacing it
     * after construction affects later requests.
     */
    public LifecycleTransformer lifecycle;

    public CouponPresenter(Context context, CouponCallbacks.CouponListCallback view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onGiveCouponFail() {
        // A failed give is answered by reloading the coupon list, not by an error report. The
        // context and view also go to the base callback.
        LuckyMoneyApi.getLuckyMoneyList(lifecycle, new BaseResponseCallback(this.context, view) {

            @Override
            public void onResponse(Object obj) {
                // The cast assumes the API delivers a CouponListResponseBean. Any other type would
                // throw ClassCastException here before the view is reached.
                CouponListResponseBean result = (CouponListResponseBean) obj;
                handleCouponList(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (view != null) {
                    view.onCouponListError(e.getMessage());
                }
            }

            protected void handleCouponList(CouponListResponseBean result) {
                if (view != null) {
                    view.onCouponListLoaded(result);
                }
            }
        });
    }

    @Override
    public void onGiveCouponSuccess(GiveCouponBean bean) {
        // The bean is sent unchanged, with no checks in this presenter.
        LuckyMoneyApi.giveLuckyMoney(lifecycle, bean, new BaseResponseCallback(this.context, view) {

            @Override
            public void onResponse(Object obj) {
                GiveResponseBean result = (GiveResponseBean) obj;
                handleGiveResponse(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (view != null) {
                    view.onCouponRemindError(e.getMessage());
                }
            }

            protected void handleGiveResponse(GiveResponseBean result) {
                if (view != null) {
                    // Only the nested message text reaches the view, not the whole give response.
                    view.onCouponMessage(result.data.message);
                }
            }
        });
    }
}
