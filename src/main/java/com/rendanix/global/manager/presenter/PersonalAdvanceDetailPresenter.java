/*
 * Loads one page of pre-deposit account detail and reports the result through the listener.
 * showError passes the page number, as a string, to MemberApi. ResponseCodeHandler sorts the reply
 * into success, missing token or other failure, which go to showPersonalAdvanceDetail,
 * onLoginRequired and showPersonalAdvanceDetailError. Network failures also reach the error
 * method, with the exception's message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.MemberApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;
import com.rendanix.global.manager.contract.PersonalAdvanceDetailCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * description:account detail
 */
public final class PersonalAdvanceDetailPresenter implements PersonalAdvanceDetailCallbacks.PersonalAdvanceDetailErrorListener {

    /**
     * Receives every outcome of the request, including the login prompt.
     */
    private PersonalAdvanceDetailCallbacks.PersonalAdvanceDetailListener loadDetail;
    private LifecycleTransformer lifecycle;

    public PersonalAdvanceDetailPresenter(PersonalAdvanceDetailCallbacks.PersonalAdvanceDetailListener loadDetail,
                                          LifecycleTransformer lifecycle) {
        this.loadDetail = loadDetail;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String pageNo) {
        // pageNo is passed through unchanged; the presenter does not track which page was loaded
        // last.
        MemberApi.getPredepositDetails(lifecycle, pageNo, new Callbacks.ResponseListener<PersonalAdvanceDetailBean>() {
            @Override
            public void onResponse(PersonalAdvanceDetailBean response) {
                handleDetail(response);
            }

            private void handleDetail(PersonalAdvanceDetailBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is checked first, so it wins over tokenMiss if both are set.
                if (result.success) {
                    loadDetail.showPersonalAdvanceDetail(response);
                } else if (result.tokenMiss) {
                    loadDetail.onLoginRequired();
                } else {
                    // Uses the handler's message for a reply that is neither a success nor a
                    // missing token.
                    loadDetail.showPersonalAdvanceDetailError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // getMessage can be null when the exception carries no message.
                loadDetail.showPersonalAdvanceDetailError(error.getMessage());
            }
        });
    }
}
