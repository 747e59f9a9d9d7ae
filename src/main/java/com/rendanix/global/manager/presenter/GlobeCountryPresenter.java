/*
 * Loads the list of countries for a token and routes the reply to the view. onCountryRequestFailed
 * calls HomePageApi with the lifecycle transformer. ResponseCodeHandler sorts the reply into
 * success, missing token or other failure, which go to onCountryLoaded, onLoginRequired and
 * onCountryError. Network errors also reach onCountryError, carrying the exception's text.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;
import com.rendanix.global.manager.contract.GlobeCountryCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class GlobeCountryPresenter implements GlobeCountryCallbacks.GlobeCountryRequestCallback {

    private GlobeCountryCallbacks.GlobeCountryListener view;
    private LifecycleTransformer lifecycle;

    public GlobeCountryPresenter(GlobeCountryCallbacks.GlobeCountryListener view,
                                 LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCountryRequestFailed(String token) {
        // Each call starts a separate request; the presenter caches no country data.
        HomePageApi.getGlobeCountries(lifecycle, token, new Callbacks.ResponseListener<GlobeCountryBean>() {
            @Override
            public void onResponse(GlobeCountryBean response) {
                handleCountries(response);
            }

            private void handleCountries(GlobeCountryBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is checked before tokenMiss, so a result with both set is treated as
                // loaded.
                if (result.success) {
                    view.onCountryLoaded(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Uses the handler's message for the failed reply.
                    view.onCountryError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // toString gives the exception class name and message.
                view.onCountryError(error.toString());
            }
        });
    }
}
