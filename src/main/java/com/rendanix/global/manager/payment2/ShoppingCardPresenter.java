/*
 * Loads one page of shopping cards. The callback turns page number, page size and card type into a
 * JSON body and requests the list through ShoppingCardApi, bound to the stored lifecycle
 * transformer. The reply is cast to ShoppingCard and handed to the list listener, or the exception
 * message is reported on failure. Both forwards are skipped when the listener is null.
 */
package com.rendanix.global.manager.payment2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.ShoppingCardApi;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShoppingCardPresenter implements ShoppingCardCallbacks.CardIntCallback {

    private ShoppingCardCallbacks.ShoppingCardListCallback listener;
    private Context context;
    public LifecycleTransformer lifecycle;

    public ShoppingCardPresenter(Context context, ShoppingCardCallbacks.ShoppingCardListCallback listener, LifecycleTransformer lifecycle) {
        this.context = context;
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCardResult(int pageNum, int pageSize, int type) {
        // pageNum is sent under the key pageNo. None of the three ints is range-checked, so paging
        // limits are left entirely to the server.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNum);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("type", type);
        ShoppingCardApi.getShoppingCards(lifecycle, jsonObject.toString(), new BaseResponseCallback(this.context, listener) {

            @Override
            public void onResponse(Object obj) {
                // The cast assumes the list API delivers a ShoppingCard, so another type throws
                // here.
                ShoppingCard result = (ShoppingCard) obj;
                handleCardResponse(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (listener != null) {
                    listener.onCardListError(e.getMessage());
                }
            }

            protected void handleCardResponse(ShoppingCard result) {
                if (listener != null) {
                    listener.onCardLoaded(result);
                }
            }
        });
    }
}
