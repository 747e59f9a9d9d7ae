/*
 * Cart operations. Reading the simple cart uses its own listener type, and adding a product takes
 * a quantity. Posting a cart and buying now take a Gson JsonObject plus a user token.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ICartListener;
import com.rendanix.global.manager.listener.ISimplecartListener;
import com.google.gson.JsonObject;

public interface ICartModel {
    /**
     * The only method here with no input and with ISimplecartListener rather than ICartListener.
     */
    void getSimplecartCart(ISimplecartListener listner);

    void add2Cart(String productId, int number, ICartListener listener);

    void postCart(JsonObject params, String userToken, ICartListener listener);

    void buyNow(JsonObject params, String userToken, ICartListener listener);
}
