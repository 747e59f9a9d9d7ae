/*
 * Loads one page of usage records for a single shopping card. The callback builds a JSON body from
 * page number, page size and card number, then requests the records through ShoppingCardApi with
 * the stored lifecycle transformer. The reply is cast to ShoppingCardRecord and given to the
 * record listener, or the exception message is reported. Nothing is forwarded when the listener is
 * null.
 */
package com.rendanix.global.manager.payment2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.ShoppingCardApi;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShoppingCardRecordPresenter implements ShoppingCardCallbacks.CardIntStringCallback {

    private ShoppingCardCallbacks.ShoppingCardRecordCallback listener;
    private Context context;
    public LifecycleTransformer lifecycle;

    public ShoppingCardRecordPresenter(Context context, ShoppingCardCallbacks.ShoppingCardRecordCallback listener, LifecycleTransformer lifecycle) {
        this.context = context;
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCardResult(int pageNo, int pageSize, String cardNo) {
        // Uses the same paging keys as the card list request, plus cardNo to choose which card's
        // records come back. pageNo and pageSize go out unchanged and unchecked.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("cardNo", cardNo);
        ShoppingCardApi.getShoppingCardRecords(lifecycle, jsonObject.toString(), new BaseResponseCallback(this.context, listener) {

            @Override
            public void onResponse(Object obj) {
                // The cast assumes the records API delivers a ShoppingCardRecord, so another type
                // throws ClassCastException here.
                ShoppingCardRecord result = (ShoppingCardRecord) obj;
                handleRecordResponse(result);
            }

            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (listener != null) {
                    listener.onRecordError(e.getMessage());
                }
            }

            protected void handleRecordResponse(ShoppingCardRecord result) {
                if (listener != null) {
                    listener.onRecordLoaded(result);
                }
            }
        });
    }
}
