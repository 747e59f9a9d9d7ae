/*
 * Redeems a discount code: onDiscountRequestFailed sends the code to
 * PromoCodeApi.exchangeDiscountCode and reports the reply to the ExchangeDiscountListener view.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.PromoCodeApi;
import com.rendanix.global.manager.bean.usercenter.ExchangeDiscountBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ExchangeDiscountPresenter implements DiscountCallbacks.DiscountRequestCallback {
    private final DiscountCallbacks.ExchangeDiscountListener view;
    private final LifecycleTransformer lifecycle;

    public ExchangeDiscountPresenter(DiscountCallbacks.ExchangeDiscountListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDiscountRequestFailed(String stringExtra) {
        JsonObject params = new JsonObject();
        params.addProperty("code", stringExtra);
        // The type is always the literal "source"; the caller supplies only the code.
        params.addProperty("type", "source");
        PromoCodeApi.exchangeDiscountCode(lifecycle, params.toString(), new Callbacks.ResponseListener<ExchangeDiscountBean>() {
            @Override
            public void onResponse(ExchangeDiscountBean bean) {
                // The reply goes to the view untouched, with no ResponseCodeHandler check.
                // Accepted and rejected codes both arrive here, and the view has to tell them
                // apart.
                view.onExchangeDiscountLoaded(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network failure is reported as empty, and no message is passed on.
                view.onExchangeDiscountEmpty();
            }
        });
    }

}
