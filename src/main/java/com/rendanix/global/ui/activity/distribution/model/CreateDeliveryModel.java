/*
 * Creates a delivery record through DeliveryApi.createDeliveryId. It posts a body with a top-level
 * addressInfo string and a nested param object. The response is sorted by ResponseCodeHandler into
 * created, login required, or failed, and network errors also end in onDeliveryFailed.
 */
package com.rendanix.global.ui.activity.distribution.model;

import com.rendanix.global.manager.bean.CreateDeliveryBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.ui.activity.distribution.DeliveryApi;
import com.rendanix.global.ui.activity.distribution.contract.DeliveryContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class CreateDeliveryModel implements DeliveryContract.DeliveryCreateCallback {

    private final DeliveryContract.DeliveryView view;
    private final LifecycleTransformer lifecycleProvider;

    public CreateDeliveryModel(DeliveryContract.DeliveryView view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onCreateDelivery(String deliveryStamp, String requestSource, long sendId, long shopId) {

        JsonObject jsonObject = new JsonObject();
        // The body has the shape
        // {"addressInfo":deliveryStamp,"param":{"memberName":requestSource,"source":"android","shipAddrId":sendId,"shopId":shopId}}.
        // Note that requestSource is sent under memberName.
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("memberName", requestSource);
        jsonObject1.addProperty("source", "android");
        jsonObject1.addProperty("shipAddrId", sendId);
        jsonObject1.addProperty("shopId", shopId);
        jsonObject.addProperty("addressInfo", deliveryStamp);
        jsonObject.add("param", jsonObject1);

        DeliveryApi.createDeliveryId(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object object) {
                handleCreateDelivery((CreateDeliveryBean) object);
            }

            public void handleCreateDelivery(CreateDeliveryBean object) {
                // Checks success first, then tokenMiss; any other result passes the server msg to
                // onDeliveryFailed.
                ResponseBean response = ResponseCodeHandler.handleResponse(object);
                if (response.success) {
                    view.onDeliveryCreated(object);
                } else if (response.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onDeliveryFailed(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A NetworkException uses its message and goes to the same failure callback as a
                // rejected response.
                view.onDeliveryFailed(error.getMessage());
            }
        });
    }
}
