/*
 * Requests the baby list from BabyApi each time onBabyRemoved is called, sending the given
 * memberId as a one-field JSON body, and reports the result to the View2 supplied at construction.
 * ResponseCodeHandler sorts parsed responses into success, missing token or error. Network
 * failures go to the same error method as server errors.
 */
package com.rendanix.global.manager.request;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.contract.home.BabyListContract;
import com.rendanix.global.manager.baby.BabyApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class BabyListLoader implements BabyListContract.Callback2 {

    private BabyListContract.View2 view;

    private LifecycleTransformer lifecycle;

    public BabyListLoader(BabyListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onBabyRemoved(long memberId) {
        // For memberId 42 the body sent is {"memberId":42}; the id is added as a JSON number, not
        // a string.
        JsonObject object = new JsonObject();
        object.addProperty("memberId", memberId);
        BabyApi.getBabyList(lifecycle, object.toString(), new Callbacks.ResponseListener<BabyListBean>() {
            @Override
            public void onResponse(BabyListBean response) {
                handleResult(response);
            }

            public void handleResult(BabyListBean bean) {
                ResponseBean result = ResponseCodeHandler.handleResponse(bean);
                if (result.success) {
                    view.showBabyList(bean);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showBabyListError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                // Uses the exception's toString() rather than getMessage(), while the server-error
                // branch passes result.msg.
                view.showBabyListError(exception.toString());
            }
        });
    }
}
