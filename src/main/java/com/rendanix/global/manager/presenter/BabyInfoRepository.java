/*
 * Saves baby profile data and sends a baby-id request for the add/edit screen, driving the view's
 * loading indicator around each call. Both methods show loading before the request and hide it
 * first on every reply and error path. Results then go through ResponseCodeHandler to a success
 * callback, onLoginRequired, or a message callback. The save payload is a nested object serialized
 * into a string property, so the server receives babyInfo as JSON text inside JSON.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.baby.BabyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.contract.home.BabyContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class BabyInfoRepository implements BabyContract.Callback2 {
    private BabyContract.AddView view;
    private LifecycleTransformer lifecycle;

    public BabyInfoRepository(BabyContract.AddView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onBabyAdded(String headImg, String backImg, long birthDay, String nickName, int babySex, int babyId) {
        // Loading is shown before the request is built; every callback below hides it again, so
        // any new callback path must also call hideLoading.
        view.showLoading(false, "");
        JsonObject json = new JsonObject();
        JsonObject root = new JsonObject();
        json.addProperty("babyBackImg", backImg);
        json.addProperty("babyBirthDay", birthDay);
        json.addProperty("babyHeadImg", headImg);
        json.addProperty("babyNickName", nickName);
        json.addProperty("babySex", babySex);
        // A babyId of zero or less leaves the key out; babyId 7 adds "babyId":7 to the inner
        // object.
        if (babyId > 0) {
            json.addProperty("babyId", babyId);
        }
        // The inner object is stored as a string, giving a body like
        // {"babyInfo":"{\"babyBackImg\":...}"} rather than a nested object.
        root.addProperty("babyInfo", json.toString());
        BabyApi.saveBabyInfo(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleBabyAdded((BabyAddBean) response);
            }

            void handleBabyAdded(BabyAddBean response) {
                // hideLoading runs before the result is inspected, so the indicator clears on
                // success and on failure alike.
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    view.showBabyAdded(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showBabyError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                // Throwable.toString() puts the exception class name before the message, so the
                // shown text is not the bare server message.
                view.showBabyError(error.toString());
            }
        });
    }

    @Override
    public void onDefaultSet(int babyId) {
        view.showLoading(false, "");
        // Only babyId goes into the body; it is sent to BabyApi.deleteBabyInfo and a BabyBean is
        // expected back.
        final JsonObject root = new JsonObject();
        root.addProperty("babyId", babyId);
        BabyApi.deleteBabyInfo(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleBaby((BabyBean) response);
            }

            void handleBaby(BabyBean response) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // On success the whole BabyBean goes to showBaby, whereas failures from this
                    // request go to showDeleteResult instead of showBabyError.
                    view.showBaby(response);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showDeleteResult(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                // Network failures use showDeleteResult as well, with error.toString() as the
                // text.
                view.showDeleteResult(error.toString());
            }
        });
    }

}
