/*
 * Fetches the tracking information for one delivery order and forwards it to the logistics
 * listener. onDeliverOrderIdSelected wraps the id in a JSON string and calls
 * DeliverOrderApi.getOrderTrack with the stored lifecycle transformer. The anonymous listeners
 * deliver a non-null bean to onLogisticsLoaded, or the error message to onLogisticsFailed.
 */
package com.rendanix.global.manager.deliverorder;

import com.rendanix.global.manager.api2.DeliverOrderApi;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 发货单-物流
 * */
public class DeliverOrderLogisticsPresenterImpl implements DeliverOrderCallbacks.DeliverOrderIdCallback {

    /**
     * Listener for tracking results and failures; it is set once, in the constructor.
     */
    private DeliverOrderCallbacks.LogisticsListener view;
    private LifecycleTransformer lifecycle;

    public DeliverOrderLogisticsPresenterImpl(DeliverOrderCallbacks.LogisticsListener view,LifecycleTransformer lifecycle){
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDeliverOrderIdSelected(long deliverOrderId) {
        // For example, id 7 serializes to {"deliveryOrderId":7}; the id itself is not checked.
        JsonObject param = new JsonObject();
        param.addProperty("deliveryOrderId", deliverOrderId);
        DeliverOrderApi.getOrderTrack(lifecycle,param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes the API returns a DeliverOrderLogisticsInfoBean here.
                handleResponse((DeliverOrderLogisticsInfoBean) response);
            }

            public void handleResponse(DeliverOrderLogisticsInfoBean result) {
                // A null result is ignored, and neither the loaded nor the failed callback fires.
                if(result != null){
                    view.onLogisticsLoaded(result);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Only the failure's message text reaches the view.
                view.onLogisticsFailed(error.getMessage());
            }
        });
    }

}
