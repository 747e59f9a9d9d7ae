/*
 * Routes cart and buy-now actions to three cart2 task objects, and receives their results through
 * the CartCallbacks listener methods it implements. Most entry points first check login with
 * UserManager and open LoginActivityV2 from the caller's context when the user is logged out. A
 * direct-buy response opens SettleActivity, and cart responses refresh the cached quantity and
 * type, which are announced through AppDataManager events. init must run before any callback,
 * because toasts and the settle screen use the static context. All calls share one ResultCallback
 * field, so only the listener stored most recently hears a result.
 */
package com.rendanix.global.manager;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.cart2.CartDirectAdder;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.cart2.CartScanAdder;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.toast.ToastUtils;

public final class CartManager implements CartCallbacks.CartSimpleListener, CartCallbacks.CartResponseListener, CartCallbacks.SimplenessCartListener {
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    /**
     * volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile CartManager instance;
    /**
     * Holds the application context rather than an Activity, so the singleton can keep it; only
     * init sets it.
     */
    private static Context context;
    private CartItemAdder addCartTask;
    private CartDirectAdder directBuyTask;
    private CartScanAdder cartLoadTask;
    private int cartQuantity;
    private int cartType;

    /**
     * Each entry point that takes a callback overwrites this field; addToCart, buyNow and loadCart
     * leave it as it is, so a result from them reaches whatever listener was stored last.
     */
    private ResultCallback listener;

    private CartManager() {
        if (addCartTask == null) {
            addCartTask = new CartItemAdder(this, null);
        }
        if (directBuyTask == null) {
            directBuyTask = new CartDirectAdder(this, null);
        }
        if (cartLoadTask == null) {
            cartLoadTask = new CartScanAdder(this, null);
        }
    }

    public static CartManager getInstance() {
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new CartManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses getApplicationContext, so a passed Activity is not held by the static field.
     */
    public static void init(Context context) {
        CartManager.context = context.getApplicationContext();
    }

    public void addToCart(String productId, int count, String remark, String bfy) {
        addCartTask.addCartItemWithSpecs(productId, count, "", remark, bfy);
    }

    /**
     * The caller's context is used only to open the login screen; the direct-buy result opens
     * SettleActivity through the static context.
     */
    public void buyNow(Context context, String productId, int count, String remark, String bfy) {
        if (UserManager.getInstance().isLoggedIn()) {
            directBuyTask.requestCart(productId, count, remark, bfy);
        } else {
            context.startActivity(new Intent(context, LoginActivityV2.class));
        }
    }

    public void addToCartSimple(Context context, String productId, String marketable, String count) {

        buyNowWithCount(context, productId, marketable, count, null);
    }

    public void addToCartWithCallback(Context context, String productId, ResultCallback listener) {
        if (UserManager.getInstance().isLoggedIn()) {
            this.listener = listener;
            addCartTask.addToCartWithDetail(productId, 1, "", "");
        } else {
            context.startActivity(new Intent(context, LoginActivityV2.class));
        }
    }

    /**
     * remark + "" turns a null remark into the text "null" before it is sent.
     */
    public void addToCartWithCount(Context context, String productId, int count, String remark, ResultCallback listener) {
        if (UserManager.getInstance().isLoggedIn()) {
            this.listener = listener;
            addCartTask.addToCart(productId, count, remark + "");
        } else {
            context.startActivity(new Intent(context, LoginActivityV2.class));
        }
    }

    public void buyNowWithCount(Context context, String productId, String marketable, String count, ResultCallback listener) {
        if (UserManager.getInstance().isLoggedIn()) {
            // Example: marketable "true" with count "3" passes, while marketable "0" or count "0"
            // shows the count_or_marketable toast instead. The count only gates the request: the
            // call always sends quantity 1 with the fixed "1" and "3" arguments, as
            // buyNowWithCallback does.
            if (!TextUtils.isEmpty(marketable) && (marketable.equals("1") || marketable.equals("true")) && count != null && Integer.valueOf(count).intValue() > 0) {
                this.listener = listener;
                directBuyTask.requestCart(productId, 1, "1", "3");
            } else {
                ToastUtils.showToast(context, R.string.count_or_marketable);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivityV2.class));
        }
    }

    public void buyNowWithCallback(Context context, String productId, ResultCallback listener) {
        if (UserManager.getInstance().isLoggedIn()) {
            this.listener = listener;
            directBuyTask.requestCart(productId, 1, "1", "3");
        } else {
            context.startActivity(new Intent(context, LoginActivityV2.class));
        }
    }

    public void loadCart() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Builds a fresh CartScanAdder on each call with this as its listener; the outcome
            // comes back through showSimplenessCart or showSimplenessCartError, and nothing
            // happens when logged out.
            new CartScanAdder(this, null).updateCart("", 0L, false);
        }
    }

    @Override
    public void showSimplenessCart(SimplenessCart response) {
        updateCart(response);
    }

    @Override
    public void showSimplenessCartError(String error) {
        // A failed cart fetch zeroes both counts and posts the empty-cart event instead of keeping
        // the previous numbers.
        resetCart();
    }

    @Override
    public void showCartResponse(ResponseBean response) {
        // NEW_TASK is set because the static context is the application context, which has no task
        // of its own to start an activity in.
        Intent intent = new Intent(context, SettleActivity.class);
        intent.putExtra("buyType", "direct");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (listener != null) {
            listener.onResult(true, response);
        }
    }

    @Override
    public void showCartResponseError(String error) {
        ToastUtils.showToast(context, error);
        if (listener != null) {
            listener.onResult(false, null);

        }
    }

    @Override
    public void showLoading(boolean cancle, String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showSimpleCartCount(SimplenessCart response, int count) {
        updateCart(response);
        ToastUtils.showToast(context, R.string.add_cart_success);
        if (listener != null) {
            listener.onResult(true, response);
        }
    }

    @Override
    public void showSimpleCartError(String message) {
        ToastUtils.showToast(context, message);
        if (listener != null) {
            listener.onResult(false, null);
        }
    }

    @Override
    public void onLoginRequired() {
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public int getCartType() {
        return cartType;
    }

    public void updateCart(@NonNull SimplenessCart cart) {
        // Despite @NonNull, null is tolerated: a null cart or data returns early, keeping the old
        // counts and posting no event. Example: totalQuantity 5 and totalType 2 make
        // getCartQuantity return 5 and getCartType return 2, and then NOTIFY_GET_CART is posted.
        if (cart == null || cart.data == null) {
            return;
        }
        cartQuantity = (cart.data.totalQuantity);
        cartType = (cart.data.totalType);
        AppDataManager.getInstance().postEvent("NOTIFY_GET_CART");
    }

    public void notifyInitCart() {
        AppDataManager.getInstance().postEvent("NOTIFY_INIT_CART");
    }

    public void resetCart() {
        cartQuantity = 0;
        cartType = 0;
        AppDataManager.getInstance().postEvent("NOTIFY_GET_CART_empty");
    }

    public interface ResultCallback {
        void onResult(boolean result, ResponseBean response);
    }
}
