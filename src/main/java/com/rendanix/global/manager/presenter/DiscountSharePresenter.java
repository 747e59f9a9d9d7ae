/*
 * Requests a share code for one discount code and tells the view the outcome.
 * onDiscountShareRequested sends the code in a JSON body through PromoCodeApi. Any reply is passed
 * to onDiscountShared together with the caller's discountId, with no success-code check. A network
 * error goes to onDiscountShareCancelled.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.PromoCodeApi;
import com.rendanix.global.manager.bean.usercenter.DiscountShareBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Desc：优惠码点击分享
 */
public class DiscountSharePresenter implements DiscountCallbacks.DiscountShareCallback {
    private final DiscountCallbacks.DiscountShareListener view;
    private final LifecycleTransformer lifecycle;

    public DiscountSharePresenter(DiscountCallbacks.DiscountShareListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDiscountShareRequested(final long discountId, String code) {
        JsonObject param = new JsonObject();
        // The body has a single property, serializing as {"code":...}.
        param.addProperty("code", code);
        PromoCodeApi.generateShareCode(lifecycle, param.toString(), new Callbacks.ResponseListener<DiscountShareBean>() {
            @Override
            public void onResponse(DiscountShareBean response) {
                handleShare(response);
            }

            private void handleShare(DiscountShareBean response) {
                // Every reply is forwarded as received, whatever its content.
                view.onDiscountShared(discountId, response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network failure is reported as a cancellation, and the exception is not passed
                // on.
                view.onDiscountShareCancelled();
            }
        });
    }
}
