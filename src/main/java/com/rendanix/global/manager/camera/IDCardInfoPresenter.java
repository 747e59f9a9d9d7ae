/*
 * Drives an ID card screen's three server calls: fetching the saved card list, saving one card,
 * and updating a checkout. Each outcome goes to the IdCardListCallback view given at construction.
 * Every call hands the stored LifecycleTransformer to IdCardApi. Every reply is sorted by
 * ResponseCodeHandler into three cases: success passes the bean on, a tokenMiss flag asks the view
 * for login, and anything else reports the handler's message. Transport failures use the same
 * error callback as rejected replies, but carry the exception message instead.
 */
package com.rendanix.global.manager.camera;

import com.rendanix.global.manager.api2.IdCardApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class IDCardInfoPresenter implements IdCardCallback.IdCardEditCallback {
    /**
     * Receives every result of the three calls. It is never null-checked here, so it has to be set
     * before any call is made.
     */
    private IdCardCallback.IdCardListCallback view;
    private LifecycleTransformer lifecycle;

    public IDCardInfoPresenter(IdCardCallback.IdCardListCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadIdCardList() {
        // An empty JSON object, so the list request passes "{}" as its parameter string and
        // applies no filters.
        JsonObject params = new JsonObject();
        IdCardApi.getIdCards(lifecycle, params.toString(), new Callbacks.ResponseListener<IDCardListBean>() {
            @Override
            public void onResponse(IDCardListBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                // Success is tested before tokenMiss, so a reply flagged both ways counts as
                // success.
                if (handleResponse.success) {
                    view.onListSuccess(bean);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onIdCardListError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures reuse the list error callback with the exception's message. The
                // view cannot tell a transport failure from a server rejection by the callback
                // alone.
                view.onIdCardListError(error.getMessage());
            }
        });
    }

    @Override
    public void submitIdCardInfo(IDCardInfoBean bean) {
        IdCardApi.saveIdCard(lifecycle, bean, new Callbacks.ResponseListener<IDCardInfoBaseBean>() {
            @Override
            public void onResponse(IDCardInfoBaseBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    // Inside the listener the parameter name shadows the submitted bean, so the
                    // view gets the card returned by the server, not the one that was sent.
                    view.onIdCardSubmitted(bean);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSubmitIdCardError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSubmitIdCardError(error.getMessage());
            }
        });
    }

    @Override
    public void settleAccounts(String checkoutNo, int source, int checkoutId, long checkoutVersion) {
        // The checkout number, source, id and version are forwarded unchanged. No checks are made
        // here, so an empty or zero value reaches the API as it is.
        IdCardApi.updateCheckout(lifecycle, checkoutNo, source, checkoutId, checkoutVersion, new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    view.onSettle(bean);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSettleAccountsError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSettleAccountsError(error.getMessage());
            }
        });
    }
}
