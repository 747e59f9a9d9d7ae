/*
 * Requests the detail of one delivery order for a shop through DeliveryApi.getDeliveryDetail. A
 * parsed response goes straight to view.onDeliverOrderLoaded with no response-code check, and
 * network errors pass their message to onDeliverOrderFailed.
 */
package com.rendanix.global.ui.activity.distribution.model;

import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.ui.activity.distribution.DeliveryApi;
import com.rendanix.global.ui.activity.distribution.contract.DeliverOrderContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class DeliverOrderDetailModel implements DeliverOrderContract.FreightCallback {

    private DeliverOrderContract.DeliverOrderView view;
    private LifecycleTransformer lifecycleProvider;

    public DeliverOrderDetailModel(DeliverOrderContract.DeliverOrderView view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onFreightRequest(long deliveryId, long marketId) {
        JsonObject jsonObject = new JsonObject();
        // The deliveryId parameter is sent as deliveryOrderId and marketId is sent as shopId. For
        // example, (88, 3) gives {"deliveryOrderId":88,"shopId":3}.
        jsonObject.addProperty("deliveryOrderId", deliveryId);
        jsonObject.addProperty("shopId", marketId);

        DeliveryApi.getDeliveryDetail(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // The cast assumes the API delivers a DeliverOrderDetailBean for this request.
                handleDeliverOrderDetail((DeliverOrderDetailBean) object);
            }

            public void handleDeliverOrderDetail(DeliverOrderDetailBean object) {
                view.onDeliverOrderLoaded(object);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onDeliverOrderFailed(error.getMessage());
            }
        });
    }
}
