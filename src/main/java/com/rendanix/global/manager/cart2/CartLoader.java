/*
 * Drives the full cart screen. Every request except the announcement funnels into
 * submitCartJsonWithExtra, which stamps a fixed channel onto the body and sends it through
 * CartApi.sendNewCartRequest under a named remote method. The reply goes to showNewCart together
 * with that method name and an optional extra value, so the listener can tell which operation
 * produced the cart. Failures go to showCartErrorWithDetail with the same name. The announcement
 * request uses its own CartApi call and its own success and error routing.
 */
package com.rendanix.global.manager.cart2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public final class CartLoader implements CartCallbacks.CartJsonCallbacks {

    private Context context;
    private CartCallbacks.CartListener view;
    private LifecycleTransformer lifecycle;

    public CartLoader(Context context, CartCallbacks.CartListener view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void submitCartJson(JsonObject jsonObject, String apiMethod) {
        // Passing null as the extra means showNewCart receives null for it on this path.
        this.submitCartJsonWithExtra(jsonObject, apiMethod, null);
    }

    @Override
    public void submitCartJsonWithExtra(JsonObject requestData, final String apiMethod, final Object extra) {
        // This writes into the caller's JsonObject itself, so a body reused after this call
        // already contains channelType.
        requestData.addProperty("channelType", "normal");
        CartApi.sendNewCartRequest(lifecycle, requestData, apiMethod, new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object response) {
                handleNewCart((NewCart) response);
            }

            public void handleNewCart(NewCart cart) {
                CartLoader.this.view.showNewCart(cart, apiMethod, extra);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                CartLoader.this.view.showCartErrorWithDetail(error.getMessage(), apiMethod);
            }
        });
    }

    public void checkProducts(List<Long> productIds, int extra) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        // Each element is unboxed, so the list must hold no null ids; an empty list sends an empty
        // productIds array.
        for (Long productId : productIds) {
            jsonArray.add(productId.longValue());
        }
        jsonObject.add("productIds", jsonArray);
        // The int extra is boxed to an Integer and comes back unchanged to showNewCart, letting
        // the caller match this check to its reply.
        this.submitCartJsonWithExtra(jsonObject, "amg.mobile.global.trade.cart.products.check", extra);
    }

    public void loadGifts(long giftId, int state) {
        JsonObject requestData = new JsonObject();
        requestData.addProperty("giftProductId", giftId);
        // check is the negation of state being 1: state 1 sends false, while state 0 or 2 sends
        // true.
        requestData.addProperty("check", state != 1);
        this.submitCartJson(requestData, "amg.mobile.global.trade.cart.gifts.get");
    }

    public void loadCart() {
        // After submitCartJsonWithExtra adds the channel, the body sent is
        // {"channelType":"normal"}.
        this.submitCartJson(new JsonObject(), "amg.mobile.global.trade.cart.get");
    }

    public void loadShopCart(long shopId) {
        JsonObject requestData = new JsonObject();
        requestData.addProperty("shopId", shopId);
        // Same remote method as loadCart, narrowed by the shopId field.
        this.submitCartJson(requestData, "amg.mobile.global.trade.cart.get");
    }

    public void removeItems(List<Long> productIds) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (Long productId : productIds) {
            jsonArray.add(productId.longValue());
        }
        jsonObject.add("productIds", jsonArray);
        this.submitCartJson(jsonObject, "amg.mobile.global.trade.cart.item.remove");
    }

    public void updateQuantity(String shopId, Long productId, int quantity) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("quantity", quantity);
        this.submitCartJson(jsonObject, "amg.mobile.global.trade.cart.quantity.update");
    }

    public void praiseProducts(List<Long> productIds, int i) {
        // Gson turns a List<Long> into a JSON array, which is why the cast to JsonArray holds.
        JsonArray jsonTree = (JsonArray) new Gson().toJsonTree(productIds);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("productIds", jsonTree);
        jsonObject.addProperty("source", "android");
        this.submitCartJson(jsonObject, "amg.mobile.global.trade.cart.praise.save");
    }

    public void loadAnnouncement() {
        CartApi.getAnnouncement(lifecycle, new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object response) {
                handleAnnouncement((AnnouncementResponse) response);
            }

            public void handleAnnouncement(AnnouncementResponse response) {
                // A reply without data is treated as a failure with an empty message rather than
                // shown as a gift.
                if (response.data != null) {
                    CartLoader.this.view.showGift(response.data);
                } else {
                    CartLoader.this.view.showCartError("");
                }
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                CartLoader.this.view.showCartError(error.getMessage());
            }
        });
    }
}
