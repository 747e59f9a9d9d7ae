/*
 * Loads the detail of one delivery order for a given order and shop, and hands it to the detail
 * listener. A call to onDeliverOrderRangeRequested builds a JSON body and passes it, with the
 * stored lifecycle transformer, to DeliverOrderApi.getDeliveryOrderDetail. The two anonymous
 * listeners then send a non-null bean to onDeliverDetailLoaded, or the network failure's message
 * to onDeliverDetailFailed.
 */
package com.rendanix.global.manager.deliverorder;

import com.rendanix.global.manager.api2.DeliverOrderApi;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 发货单-详情
 * */
public class DeliverOrderDetailPresenterImpl implements DeliverOrderCallbacks.DeliverOrderRangeCallback {

    /**
     * Listener that gets the loaded detail or the failure message; it is set once, in the
     * constructor.
     */
    private DeliverOrderCallbacks.DeliverDetailListener view;
    /**
     * Passed unchanged to the API call on every request.
     */
    private LifecycleTransformer lifecycle;

    public DeliverOrderDetailPresenterImpl(DeliverOrderCallbacks.DeliverDetailListener view,LifecycleTransformer lifecycle){
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDeliverOrderRangeRequested(long deliverOrderId, long shopId){
        // Gson serializes the body; for example, order 12 and shop 3 give
        // {"deliveryOrderId":12,"shopId":3}.
        JsonObject param = new JsonObject();
        param.addProperty("deliveryOrderId", deliverOrderId);
        param.addProperty("shopId", shopId);
        DeliverOrderApi.getDeliveryOrderDetail(lifecycle,param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes this request always yields a DeliverOrderDetailBean.
                handleResponse((DeliverOrderDetailBean) response);
            }

            public void handleResponse(DeliverOrderDetailBean result) {
                // A null result calls neither view method, so the view gets no signal at all for
                // that response.
                if(result!=null){
                    view.onDeliverDetailLoaded(result);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Only the exception's message text is forwarded, not the exception itself.
                view.onDeliverDetailFailed(error.getMessage());
            }
        });
    }

}
