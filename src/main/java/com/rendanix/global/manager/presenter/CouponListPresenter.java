/*
 * Loads coupon details for a list of coupon ids and reports the outcome to the view it was built
 * with. loadCoupons passes the ids and the lifecycle transformer to PaySuccessApi. The anonymous
 * listeners map each reply to one view callback: loaded, login required or failed. The view and
 * transformer are set once in the constructor and reused by every request.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.CounonsBean;
import com.rendanix.global.manager.contract.CouponCallback;
import com.rendanix.global.manager.payment.PaySuccessApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public final class CouponListPresenter implements CouponCallback.CouponIdsCallback {
    private CouponCallback.CouponResultCallback view;
    /**
     * Handed unchanged to every API call; the presenter never applies it itself.
     */
    private LifecycleTransformer lifecycleProvider;

    public CouponListPresenter(CouponCallback.CouponResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loadCoupons(ArrayList<String> couponIds) {
        PaySuccessApi.loadFinishCoupons(lifecycleProvider, couponIds, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCoupons((CounonsBean)response);
            }

            public void handleCoupons(CounonsBean bean) {
                // ResponseCodeHandler decides the outcome, and success is tested before tokenMiss,
                // so a reply flagged both ways counts as loaded. Any other result sends the
                // handler's message, not the bean's, to onCouponsFailed.
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                if(methodName.success){
                    view.onCouponsLoaded(bean);
                }else if (methodName.tokenMiss){
                    view.onLoginRequired();
                }else{
                    view.onCouponsFailed(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport failures report the exception's toString text rather than getMessage,
                // and go to the same callback as server-side failures.
                view.onCouponsFailed(error.toString());
            }
        });
    }
}
