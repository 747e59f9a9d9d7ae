/*
 * Binds a shopping card to a member. The card callback receives the member id, card number and
 * password and packs them into a JSON string. It posts that string through ShoppingCardApi with
 * the stored lifecycle transformer. The anonymous response callback casts the reply to
 * ShoppingCardBindBean and passes it to the bind listener, or passes the exception message on
 * failure. Both paths do nothing when the listener is null.
 */
package com.rendanix.global.manager.payment2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.ShoppingCardApi;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardBindBean;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShoppingCardBindPresenter implements ShoppingCardCallbacks.CardThreeStringCallback {

    private ShoppingCardCallbacks.BindShoppingCardCallback listener;
    private Context context;
    public LifecycleTransformer lifecycle;

    public ShoppingCardBindPresenter(Context context, ShoppingCardCallbacks.BindShoppingCardCallback listener, LifecycleTransformer lifecycle) {
        this.context = context;
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCardResult(String memberId, String cardCode, String cardPsw) {
        // Keys differ from the parameter names: cardCode goes out as cardNo and cardPsw as
        // password. The values are sent exactly as received.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("password", cardPsw);
        jsonObject.addProperty("cardNo", cardCode);
        ShoppingCardApi.bindShoppingCard(lifecycle, jsonObject.toString(), new BaseResponseCallback(this.context, listener) {

            @Override
            public void onResponse(Object obj) {
                // The cast assumes the bind API delivers a ShoppingCardBindBean, so a different
                // type fails here with ClassCastException.
                ShoppingCardBindBean result = (ShoppingCardBindBean) obj;
                handleBindResponse(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (listener != null) {
                    listener.onBindCardError(e.getMessage());
                }
            }

            protected void handleBindResponse(ShoppingCardBindBean result) {
                if (listener != null) {
                    listener.onBindCardSuccess(result);
                }
            }
        });
    }
}
