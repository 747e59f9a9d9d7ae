/*
 * Requests one page of delivery orders and passes it to the orders listener.
 * onDeliverPageRequested packs the page number and page size into a JSON string and calls
 * DeliverOrderApi.getDeliveryOrders with the stored lifecycle transformer. The two anonymous
 * listeners send a non-null DeliverOrderBean to onDeliverOrdersLoaded, or the failure message to
 * onDeliverOrdersFailed.
 */
package com.rendanix.global.manager.deliverorder;

import com.rendanix.global.manager.api2.DeliverOrderApi;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderBean;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 发货单-列表
 * */
public class DeliverOrderListPresenterImpl implements DeliverOrderCallbacks.DeliverPageCallback {

    /**
     * Target for loaded pages and failure messages; it is fixed at construction.
     */
    private DeliverOrderCallbacks.DeliverOrdersListener view;
    private LifecycleTransformer lifecycle;

    public DeliverOrderListPresenterImpl(DeliverOrderCallbacks.DeliverOrdersListener view,LifecycleTransformer lifecycle){
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDeliverPageRequested(int pageNum,int pageSize) {
        // The page values go in unchanged, with no range check here; for example, page 2 of size
        // 20 serializes to {"pageNum":2,"pageSize":20}.
        JsonObject param = new JsonObject();
        param.addProperty("pageNum", pageNum);
        param.addProperty("pageSize", pageSize);
        DeliverOrderApi.getDeliveryOrders(lifecycle,param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes the API returns a DeliverOrderBean for this call.
                handleResponse((DeliverOrderBean) response);
            }

            public void handleResponse(DeliverOrderBean result) {
                // A null page is dropped without calling either view method, so the list view is
                // told nothing.
                if(result != null){
                    view.onDeliverOrdersLoaded(result);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The view receives only the message text of the network failure.
                view.onDeliverOrdersFailed(error.getMessage());
            }
        });
    }

}
