/*
 * Listeners receive full carts, cart counts, new-cart results with gifts, ResponseBean results and
 * simplified carts. Request callbacks add products, update quantities or submit Gson JsonObject
 * payloads. Every request-side interface stands alone, without LoadingView. SimplenessCart reaches
 * three listeners: CartSimpleListener with an int flag, SimplenessCartListener without one, and
 * AddCartListener through both its add and refresh methods.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.google.gson.JsonObject;

public interface CartCallbacks {
    interface CartDataListener extends LoadingView {
        void showCart(Cart cart);
        void showCartDataError(String message);
    }

    interface CartSimpleListener extends LoadingView {
        void showSimpleCartCount(SimplenessCart bean, int flag);
        void showSimpleCartError(String message);
    }

    interface CartListener extends LoadingView {
        /**
         * extra is typed Object, so using it as anything specific needs a cast to whatever the
         * caller supplied.
         */
        void showNewCart(NewCart bean, String id, Object extra);
        void showGift(AnnouncementResponse.Data data);
        void showCartError(String message);
        void showCartErrorWithDetail(String message, String detail);
    }

    interface CartUpdateCallback {
        /**
         * quantity is a long here, although the add-to-cart methods take an int quantity.
         */
        void updateCart(String id, long quantity, boolean flag);
    }

    interface CartJsonCallbacks {
        void submitCartJson(JsonObject json, String tip);
        /**
         * Adds an untyped Object extra, like the one showNewCart receives, to the JsonObject and
         * tip.
         */
        void submitCartJsonWithExtra(JsonObject json, String tip, Object extra);
    }

    interface CartJsonRequest {
        void requestCartJson(JsonObject json, String tip);
    }

    interface CartResponseListener extends LoadingView {
        void showCartResponse(ResponseBean bean);
        void showCartResponseError(String message);
    }

    interface CartAddCallbacks {
        /**
         * price is a String, so any arithmetic on it needs parsing. requestCart takes the same
         * four parameters as addToCartWithDetail.
         */
        void addToCart(String productId, int quantity, String price);
        void addToCartWithDetail(String productId, int quantity, String price, String flag);
    }

    interface CartRequestCallbacks {
        void requestCart(String productId, int quantity, String price, String flag);
    }

    interface SimplenessCartListener extends LoadingView {
        void showSimplenessCart(SimplenessCart bean);
        void showSimplenessCartError(String message);
    }

    /**
     * A list page that puts products in the cart and shows the cart's count.
     */
    interface AddCartListener extends LoadingView {
        void onAddCartSuccess(SimplenessCart cart, int type);
        void onCartRefreshed(SimplenessCart cart);
        void onShowMessage(String msg);
    }

    /**
     * The filter choices of an activity's product list.
     */
    interface FilterCallback {
        void onTagChanged(String tag);
        void onCategoryChanged(String category);
        void onBrandChanged(String brand);
        void onSortChanged(String sort);
        void onShopCodeChanged(String shopCode);
    }

    /**
     * A product of an activity bought at once.
     */
    interface ActivityCallback extends LoadingView {
        void onBuyNowResult(ResponseBean result);
        void onError(String msg);
    }
}
