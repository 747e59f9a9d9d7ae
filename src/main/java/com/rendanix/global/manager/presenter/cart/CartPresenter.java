/*
 * Wraps two request objects for two kinds of page, and each constructor builds only one of them.
 * The DeliveryView constructor makes a CartLoader and leaves the adder null; the AddCartListener
 * constructor makes a CartItemAdder and leaves the cart null. Each wrapped listener forwards its
 * callbacks to the view. A caller must use only the methods that match its constructor, because
 * the others dereference the null field and throw NullPointerException.
 */
package com.rendanix.global.manager.presenter.cart;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.cart2.CartLoader;
import com.rendanix.global.manager.contract.AddCartContract;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.cart.DeliveryCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * The cart for the pages that use it: the cart page loads and changes the cart (CartLoader), the
 * product lists put products into it (CartItemAdder).
 */
public final class CartPresenter {

    /**
     * Set only by the DeliveryView constructor; every method except addToCart goes through it.
     */
    private final CartLoader cart;
    /**
     * Set only by the AddCartListener constructor; only addToCart uses it.
     */
    private final CartItemAdder adder;

    public CartPresenter(final DeliveryCallbacks.DeliveryView view, LifecycleTransformer lifecycle) {
        this.adder = null;
        // The CartLoader gets null as its first argument; its results reach the view through the
        // listener below.
        this.cart = new CartLoader(null, new CartCallbacks.CartListener() {
            @Override
            public void showNewCart(NewCart bean, String id, Object extra) {
                // Only the cart bean reaches the view; the id and extra values the loader passes
                // are dropped.
                view.onCartLoaded(bean);
            }

            // Gift announcements are not forwarded, so the view never hears of them.
            @Override
            public void showGift(AnnouncementResponse.Data data) {
            }

            @Override
            public void showCartError(String message) {
                view.onCartFailed(message);
            }

            @Override
            public void showCartErrorWithDetail(String message, String detail) {
                // The detail text is dropped and only the message goes to onCartError, unlike
                // showCartError, which goes to onCartFailed.
                view.onCartError(message);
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

    public CartPresenter(final AddCartContract.AddCartListener view, LifecycleTransformer lifecycle) {
        this.cart = null;
        this.adder = new CartItemAdder(new CartCallbacks.CartSimpleListener() {
            @Override
            public void showSimpleCartCount(SimplenessCart bean, int count) {
                view.onAddCartSuccess(bean, count);
            }

            @Override
            public void showSimpleCartError(String message) {
                view.onAddCartError(message);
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

    /**
     * Puts quantity of productId (with its chosen specs) into the cart.
     */
    public void addToCart(String productId, int quantity, String isMainProduct, String firstSpec, String secondSpec) {
        adder.addCartItemWithSpecs(productId, quantity, isMainProduct, firstSpec, secondSpec);
    }

    public void loadCart() {
        cart.loadCart();
    }

    /**
     * @param params the products to tick, as JSON text ({"productIds":[..]})
     */
    public void checkProducts(String params) {
        // The params text is parsed by toJson and sent with the check operation name;
        // removeProducts differs only in the operation name.
        cart.submitCartJson(toJson(params), "amg.mobile.global.trade.cart.products.check");
    }

    /**
     * @param params the products to take out, as JSON text ({"productIds":[..]})
     */
    public void removeProducts(String params) {
        cart.submitCartJson(toJson(params), "amg.mobile.global.trade.cart.item.remove");
    }

    /**
     * Ticks productIds; productId comes back with the new cart.
     */
    public void updateProducts(long productId, List<Long> productIds) {
        // Unlike checkProducts, this takes the ids as a list and lets CartLoader build the request
        // itself.
        cart.checkProducts(productIds, (int) productId);
    }

    public void updateQuantity(String shopId, Long productId, int quantity) {
        cart.updateQuantity(shopId, productId, quantity);
    }

    public void addToFavorites(List<Long> productIds, int type) {
        cart.praiseProducts(productIds, type);
    }

    public void selectGift(long giftId, int state) {
        cart.loadGifts(giftId, state);
    }

    private static JsonObject toJson(String params) {
        // Null or empty text gives an empty JsonObject. Malformed text makes Gson's parser throw
        // JsonSyntaxException, and valid JSON that is not an object, such as "[1,2]", makes
        // getAsJsonObject throw IllegalStateException.
        return params == null || params.isEmpty() ? new JsonObject() : new JsonParser().parse(params).getAsJsonObject();
    }
}
