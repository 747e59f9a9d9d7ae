/*
 * Asks the server what result applying shopping cards would give. The callback builds a JSON body
 * from buy type, channel type, the card codes and an optional shop id. It requests the result
 * through ShoppingCardApi with the stored lifecycle transformer. The reply is cast to
 * UseShoppingCardResultBean for the listener, or the exception message is reported on failure.
 * Neither forward happens when the listener is null.
 */
package com.rendanix.global.manager.payment2;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.ShoppingCardApi;
import com.rendanix.global.manager.bean.paycenter.UseShoppingCardResultBean;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShoppingCardUsePresenter implements ShoppingCardCallbacks.CardFourStringCallback {

    private ShoppingCardCallbacks.UseShoppingCardCallback listener;
    private Context context;
    public LifecycleTransformer lifecycle;

    public ShoppingCardUsePresenter(Context context, ShoppingCardCallbacks.UseShoppingCardCallback listener, LifecycleTransformer lifecycle) {
        this.context = context;
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCardResult(String buyType, String channelType, String finCardCodes, String shopId) {
        // The first three fields are always added, even when their values are null or empty; only
        // the shop id is conditional.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("buyType", buyType);
        jsonObject.addProperty("channelType", channelType);
        jsonObject.addProperty("finCardCodes", finCardCodes);

        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
        // rather than sending it blank. Note that the key is spelled in lowercase as shopid.
        if (!TextUtils.isEmpty(shopId)) {
            jsonObject.addProperty("shopid", shopId);
        }
        ShoppingCardApi.getUseShoppingCardResult(lifecycle, jsonObject.toString(), new BaseResponseCallback(this.context, listener) {

            @Override
            public void onResponse(Object obj) {
                // The cast assumes a UseShoppingCardResultBean arrives, so a different type throws
                // here.
                UseShoppingCardResultBean result = (UseShoppingCardResultBean) obj;
                handleUseCardResponse(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (listener != null) {
                    listener.onUseCardError(e.getMessage());
                }
            }

            protected void handleUseCardResponse(UseShoppingCardResultBean result) {
                if (listener != null) {
                    listener.onUseCardSuccess(result);
                }
            }
        });
    }
}
