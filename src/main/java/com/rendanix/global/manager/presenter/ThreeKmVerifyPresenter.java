/*
 * Submits an address, coordinates and a shop id for a verification check and passes the reply to
 * the view. onCoordinatesSubmitted nests the four values inside a "vo" object and sends the
 * serialized JSON through CheckoutApi. Every reply goes to onVerifyLoaded without a response-code
 * check, and network errors go to onVerifyFailed.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.bean.ThreeKmVerifyBean;
import com.rendanix.global.manager.contract.ThreeKmVerifyCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ThreeKmVerifyPresenter implements ThreeKmVerifyCallbacks.ThreeKmSubmitCallback {
    private ThreeKmVerifyCallbacks.ThreeKmVerifyListener view;
    private LifecycleTransformer lifecycle;

    public ThreeKmVerifyPresenter(ThreeKmVerifyCallbacks.ThreeKmVerifyListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCoordinatesSubmitted(String address, long lat, long lng, long shopId) {
        JsonObject vo = new JsonObject();
        vo.addProperty("address", address);
        // lat and lng are longs, so they are sent as whole numbers; for example, lat 31230416
        // appears as "lat":31230416.
        vo.addProperty("lat", lat);
        vo.addProperty("lng", lng);
        vo.addProperty("shopId", shopId);
        JsonObject param = new JsonObject();
        // The body takes the shape {"vo":{"address":...,"lat":...,"lng":...,"shopId":...}}.
        param.add("vo", vo);

        CheckoutApi.verifyThreeKm(lifecycle, param.toString(), new Callbacks.ResponseListener<ThreeKmVerifyBean>() {
            @Override
            public void onResponse(ThreeKmVerifyBean response) {
                handleVerifyResult(response);
            }

            private void handleVerifyResult(ThreeKmVerifyBean response) {
                // Forwards every reply as received, including any that report a failure in their
                // own fields.
                view.onVerifyLoaded(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // toString gives the exception class name followed by its message.
                view.onVerifyFailed(error.toString());
            }
        });

    }
}
