/*
 * Places a direct-buy order for a delivery order id. It builds a JSON body with fixed buyType and
 * source values, the id, an optional shop id taken from BiManager, and channel and share tracking
 * data. The body is posted through CheckoutApi, bound to the given lifecycle transformer. A
 * successful response goes to view.onOrderAdded with no response-code check. A network error
 * passes its message to view.onOrderFailed.
 */
package com.rendanix.global.ui.activity.distribution.model;

import android.util.Log;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.ui.activity.distribution.contract.AddOrderContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class AddOrderModel implements AddOrderContract.OrderIdCallback {
    private final AddOrderContract.AddOrderView view;
    private final LifecycleTransformer lifecycleProvider;

    public AddOrderModel(AddOrderContract.AddOrderView view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onOrderIdReady(long orderId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("buyType", "direct");
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("deliveryOrderId", orderId);
        try {
            // frShopId is a string. If it is null or not numeric, the parse throws, the exception
            // is logged, and the order is sent without frShopId. Zero or negative values are also
            // left out. For example, "42" adds frShopId 42 and "0" adds nothing.
            int shopId = Integer.parseInt(BiManager.getInstance().frShopId);
            if (shopId > 0) {
                jsonObject.addProperty("frShopId", shopId);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        // Both helpers write into the same jsonObject, so they must run before toString()
        // serialises the body.
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), jsonObject);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), jsonObject);

        CheckoutApi.addOrder(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // The cast assumes the API hands back an AddOrderBean. Unlike the address and
                // delivery models, this path does not go through ResponseCodeHandler, so every
                // parsed response reaches onOrderAdded.
                handleOrderAdded((AddOrderBean) object);
            }

            public void handleOrderAdded(AddOrderBean object) {
                view.onOrderAdded(object);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onOrderFailed(error.getMessage());
            }
        });
    }
}
