/*
 * Adds a product straight to the cart through a wrapped cart request and reports the outcome to a
 * cart response listener. requestCart packs its four arguments plus a fixed channel into a JSON
 * body and names the remote method explicitly. It then classifies the reply as success, missing
 * token or failure, and network errors take the failure path.
 */
package com.rendanix.global.manager.cart2;

import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CartDirectAdder implements CartCallbacks.CartRequestCallbacks {

    private CartCallbacks.CartResponseListener view;
    private LifecycleTransformer lifecycle;

    public CartDirectAdder(CartCallbacks.CartResponseListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestCart(String productId, int quantity, String businessType, String deliveryType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("quantity", Integer.valueOf(quantity));
        jsonObject.addProperty("businessType", businessType);
        // The key string is sent exactly as written, so editing it changes the field name the
        // request carries.
        jsonObject.addProperty("deleveryType", deliveryType);
        // Channel is fixed to "normal"; this class offers no way to choose another.
        jsonObject.addProperty("channelType", "normal");
        CartApi.sendWrappedCartRequest(this.lifecycle, jsonObject, "amg.mobile.global.trade.cart.direct.add", new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The reply is cast to the plain ResponseBean, so only the status fields
                // classified below drive the branch. The whole bean is passed on to
                // showCartResponse.
                handleDirectAdd((ResponseBean) response);
            }

            public void handleDirectAdd(ResponseBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    CartDirectAdder.this.view.showCartResponse(response);
                } else if (bean.tokenMiss) {
                    CartDirectAdder.this.view.onLoginRequired();
                } else {
                    CartDirectAdder.this.view.showCartResponseError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                CartDirectAdder.this.view.showCartResponseError(error.getMessage());
            }
        });
    }
}
