/*
 * Loads a product's specification options and submits a spec change for a cart item, reporting
 * both to one result view. Both requests use a BaseResponseCallback built from the context and the
 * view, overriding onResponse and onNewErrorResponse. Loading reports through onSpecLoaded or
 * onSpecFailed, and submitting reports through onCartSubmitted or onCartFailed. The outcome is
 * decided only by whether the response carries data.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.cart.CartProductSpec;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.cart.CartSpecApi;
import com.rendanix.global.manager.contract.CartProductCallback;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 商品规格-presenter
 */
@SuppressWarnings("unchecked")
public final class CartSpecPresenterImpl implements CartProductCallback.CartProductActionCallback {

    /**
     * Held only to pass to each BaseResponseCallback along with the view.
     */
    private Context context;
    private CartProductCallback.CartProductResultCallback view;

    public CartSpecPresenterImpl(Context context, CartProductCallback.CartProductResultCallback view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadCartProductSpec(LifecycleTransformer lifecycleProvider, long skuID, long buyNum, String specIDs) {

        // skuID, buyNum and specIDs go to the API unchanged; no checks are made here on their
        // values.
        CartSpecApi.getCartProductSpec(lifecycleProvider, skuID, buyNum, specIDs, new BaseResponseCallback<CartProductSpec>(context, view) {
            @Override
            public void onResponse(CartProductSpec response) {
                handleSpec(response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.onSpecFailed(error.getMessage());
            }

            public void handleSpec(CartProductSpec cartProductSpec){
                // Only the presence of data decides the outcome here; no response code is
                // examined, unlike the presenters that use ResponseCodeHandler.
                if (cartProductSpec.data != null) {
                    view.onSpecLoaded(cartProductSpec.data);
                } else {
                    // An empty message marks a response that arrived without data, as opposed to a
                    // transport error, which carries getMessage().
                    view.onSpecFailed("");
                }
            }
        });
    }

    /**
     * Update failures, including a response without data, go to onCartFailed, not to onSpecFailed.
     */
    @Override
    public void updateCartItem(LifecycleTransformer lifecycleProvider, long skuID, long buyNum, long oldSkuCombo, int specID) {

        // oldSkuCombo and specID are forwarded as given alongside skuID and buyNum, bound to the
        // caller's lifecycle transformer.
        CartSpecApi.switchCartSpec(lifecycleProvider, skuID, buyNum, oldSkuCombo, specID, new BaseResponseCallback<NewCart>(context, view){
            @Override
            public void onResponse(NewCart response) {
                handleCart(response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.onCartFailed(error.getMessage());
            }

            public void handleCart(NewCart newCart){
                if (newCart.data != null) {
                    // The whole NewCart, not just its data, is handed to the view.
                    view.onCartSubmitted(newCart);
                } else {
                    view.onCartFailed("");
                }
            }
        });
    }
}
