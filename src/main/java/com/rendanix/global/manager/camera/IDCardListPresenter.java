/*
 * Backs an ID card list screen: it loads the saved cards and issues two per-card calls, reporting
 * each outcome to the IdCardDeleteCallback view passed in at construction. Each request goes
 * through IdCardApi with the stored LifecycleTransformer. setDefaultIdCard sends the card id to
 * IdCardApi.deleteIdCard and reports through the delete callbacks. deleteIdCard sends an int index
 * to IdCardApi.setDefaultIdCard and reports through the default-card callbacks. The list and
 * card-id replies are split by ResponseCodeHandler into success, login-required and error paths.
 */
package com.rendanix.global.manager.camera;

import com.rendanix.global.manager.api2.IdCardApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class IDCardListPresenter implements IdCardCallback.IdCardSaveCallback {
    private IdCardCallback.IdCardDeleteCallback view;
    private LifecycleTransformer lifecycle;

    public IDCardListPresenter(IdCardCallback.IdCardDeleteCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void fetchIdCards() {
        // No filters are set, so the list request sends "{}" as its parameter string.
        JsonObject params = new JsonObject();
        IdCardApi.getIdCards(lifecycle, params.toString(), new Callbacks.ResponseListener<IDCardListBean>() {
            @Override
            public void onResponse(IDCardListBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    view.onIdCardListLoaded(bean);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onIdCardListFailed(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onIdCardListFailed(error.getMessage());
            }
        });
    }

    @Override
    public void setDefaultIdCard(String cardId) {
        IdCardApi.deleteIdCard(lifecycle, cardId, new Callbacks.ResponseListener<IDCardListBean>() {
            @Override
            public void onResponse(IDCardListBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    // Success passes only the reply's msg field to the view, not the list bean
                    // itself.
                    view.onIdCardDeleted(bean.msg);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onIdCardDeleteFailed(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onIdCardDeleteFailed(error.getMessage());
            }
        });
    }

    @Override
    public void deleteIdCard(int index) {
        IdCardApi.setDefaultIdCard(lifecycle, index, new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                // This reply has no tokenMiss branch, so a missing token falls into the failure
                // callback. That callback shows bean.msg straight from the reply rather than the
                // handler's message.
                if (handleResponse.success) {
                    view.onDefaultIdCardSet();
                } else {
                    view.onDefaultIdCardFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
            }
        });
    }
}
