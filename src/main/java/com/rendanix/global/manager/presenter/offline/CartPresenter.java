/*
 * Wraps one CartRepository per instance and adapts its CartListener to one of two views, depending
 * on which constructor is used. Requests come in two forms. Typed methods pass store and product
 * ids straight to the repository. JSON-text methods parse the text into an object and send it
 * along with the name of the remote cart method. Either way, the answer comes back only through
 * the listener built in the constructor, never as a return value.
 */
package com.rendanix.global.manager.presenter.offline;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.callback.OfflineProductManager;
import com.rendanix.global.manager.callback.cart.CartManager;
import com.rendanix.global.manager.cart3.CartRepository;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.cart.CartContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * The cart of a store (scan and buy): ticking, removing and counting its products. The requests
 * are CartRepository's; the scan page and the scan-product page each get the answers under their
 * own names.
 */
public final class CartPresenter {

    private final CartRepository cart;

    public CartPresenter(Context context, final CartManager.CartListener view, LifecycleTransformer lifecycle) {
        // For the store view, every callback is forwarded, including the id and the extra value
        // that come with a loaded cart.
        this.cart = new CartRepository(context, new CartCallbacks.CartListener() {
            @Override
            public void showNewCart(NewCart bean, String id, Object extra) {
                view.onCartLoaded(bean, id, extra);
            }

            @Override
            public void showGift(AnnouncementResponse.Data data) {
                // Gift data reaches the view only if it also implements AnnouncementListener; for
                // any other view it is silently dropped.
                if (view instanceof OfflineProductManager.AnnouncementListener) {
                    ((OfflineProductManager.AnnouncementListener) view).onAnnouncementLoaded(data);
                }
            }

            @Override
            public void showCartError(String message) {
                view.onCartMessage(message);
            }

            @Override
            public void showCartErrorWithDetail(String message, String action) {
                // The two strings are swapped on the way through, because the view's method takes
                // the action first and the message second.
                view.onCartError(action, message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    public CartPresenter(final CartContract.CartView view, LifecycleTransformer lifecycle) {
        // This form gives the repository no context and keeps only the cart bean of a loaded cart;
        // gift data is ignored.
        this.cart = new CartRepository(null, new CartCallbacks.CartListener() {
            @Override
            public void showNewCart(NewCart bean, String id, Object extra) {
                view.onCartLoaded(bean);
            }

            @Override
            public void showGift(AnnouncementResponse.Data data) {
            }

            @Override
            public void showCartError(String message) {
                view.onLoadFailed(message);
            }

            @Override
            public void showCartErrorWithDetail(String message, String action) {
                // A detailed error is reported as an update failure carrying only its message; the
                // action is dropped.
                view.onUpdateFailed(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    public void checkProducts(long shopId, List<Long> productIds, int checkOutFlag) {
        cart.checkProducts(shopId, productIds, checkOutFlag);
    }

    public void removeProducts(long shopId, List<Long> productIds) {
        cart.removeItems(shopId, productIds);
    }

    public void updateQuantity(long shopId, Long productId, int quantity) {
        cart.updateQuantity(shopId, productId, quantity);
    }

    /**
     * The cart of the store the user is in.
     */
    public void loadCart() {
        // The cart arrives through the listener's showNewCart, not as a return value.
        cart.getCart(0);
    }

    /**
     * @param params the products to tick, as JSON text
     */
    public void checkCart(String params) {
        // The parsed text is sent as the request body under the named remote cart method; a null
        // or empty string sends an empty object.
        cart.sendCartRequest(toJson(params), "amg.mobile.global.trade.cart.products.check");
    }

    /**
     * @param params the products to take out, as JSON text
     */
    public void removeCart(String params) {
        cart.sendCartRequest(toJson(params), "amg.mobile.global.trade.cart.item.remove");
    }

    /**
     * @param params the store, as JSON text ({"shopId":..})
     */
    public void updateCart(String params, long productId, int quantity) {
        JsonObject json = toJson(params);
        // These two fields are added to the parsed store object and replace any productId or
        // quantity already present. For example, {"shopId":7} with 55 and 2 becomes
        // {"shopId":7,"productId":55,"quantity":2}.
        json.addProperty("productId", productId);
        json.addProperty("quantity", quantity);
        cart.sendCartRequest(json, "amg.mobile.global.trade.cart.quantity.update");
    }

    private static JsonObject toJson(String params) {
        // Null or empty text gives an empty object. Anything else must be a JSON object: Gson
        // throws on malformed text, and getAsJsonObject throws when the top level is an array or a
        // plain value.
        return params == null || params.isEmpty() ? new JsonObject() : new JsonParser().parse(params).getAsJsonObject();
    }
}
