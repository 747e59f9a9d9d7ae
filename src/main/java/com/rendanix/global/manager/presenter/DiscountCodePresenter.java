/*
 * Builds a paged discount-code query and hands the reply to the view. onDiscountExchangeRequested
 * packs its arguments into a JSON object and adds a fixed source value. Only on request page 0
 * with a non-empty orderPay does it also add that amount, parsed as a long. PromoCodeApi sends the
 * query; any reply goes to onDiscountCodeLoaded and a network error to onDiscountCodeEmpty. No
 * response-code check is made here.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

import com.rendanix.global.manager.api2.PromoCodeApi;
import com.rendanix.global.manager.bean.usercenter.DiscountCodeBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Desc：我的优惠码列表Presenter
 */
public class DiscountCodePresenter implements DiscountCallbacks.DiscountExchangeCallback {

    private final DiscountCallbacks.DiscountCodeListener view;
    private final LifecycleTransformer lifecycle;
    private DiscountCodeBean cachedResult;

    public DiscountCodePresenter(DiscountCallbacks.DiscountCodeListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDiscountExchangeRequested(int codeType, int pageNo, int pageSize,
                                            String buyType, int requestPage, String orderPay) {

        // Properties are added in call order, and Gson keeps that order when serializing.
        JsonObject param = new JsonObject();

        param.addProperty("codeType", codeType);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", pageSize);
        // A constant value, sent the same way on every call whatever the arguments.
        param.addProperty("source", "android");
        param.addProperty("buyType", buyType);
        param.addProperty("requestPage", requestPage);
        // Both conditions must hold: requestPage 0 with "1500" adds orderPay 1500, while
        // requestPage 1 with "1500" omits the field.
        if (!TextUtils.isEmpty(orderPay) && requestPage == 0) {
            try {
                // Long.valueOf accepts only an optionally signed integer, so a value like "15.00"
                // or "abc" throws here.
                param.addProperty("orderPay", Long.valueOf(orderPay));
            } catch (NumberFormatException ex) {
                // The parse failure is only logged, so the query is still sent, just without
                // orderPay.
                ex.printStackTrace();
            }
        }

        // The body is the serialized object, e.g.
        // {"codeType":1,"pageNo":1,"pageSize":20,"source":"android",...}.
        PromoCodeApi.getDiscountCode(lifecycle, param.toString(), new Callbacks.ResponseListener<DiscountCodeBean>() {
            @Override
            public void onResponse(DiscountCodeBean response) {
                handleDiscountCode(response);
            }

            private void handleDiscountCode(DiscountCodeBean response) {
                if (cachedResult != null && cachedResult.data != null) {
                    view.onDiscountCodeLoaded(response);
                } else {
                    view.onDiscountCodeLoaded(response);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network error is shown to the view as an empty result, with no error text.
                view.onDiscountCodeEmpty();
            }
        });
    }
}
