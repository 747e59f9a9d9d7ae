/*
 * Submits a refund-tax claim and reports whether it was accepted. showError forwards the caller's
 * params string to RefundTaxApi.saveRefundTaxApply. Each response passes two checks: first
 * ResponseCodeHandler's success or tokenMiss verdict, then the code inside response.data. The
 * result then reaches showSubmitResult, onLoginRequired or showSubmitError.
 */
package com.rendanix.global.manager.refundtax;

import com.rendanix.global.manager.order.api.RefundTaxApi;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxApplySubmitResponse;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 退税理赔-提交理赔
 */
public class RefundTaxApplyPresenterImpl implements RefundTaxCallbacks.RefundTaxSubmitErrorListener {

    /**
     * Listener for the submit outcome; it is set once, in the constructor.
     */
    private RefundTaxCallbacks.RefundTaxSubmitListener view;
    private LifecycleTransformer lifecycle;

    public RefundTaxApplyPresenterImpl(RefundTaxCallbacks.RefundTaxSubmitListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String params) {
        // params is sent as given; this presenter adds nothing to it.
        RefundTaxApi.saveRefundTaxApply(lifecycle, params, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RefundTaxApplySubmitResponse) response);
            }

            public void handleResponse(RefundTaxApplySubmitResponse response) {
                ResponseBean ret = ResponseCodeHandler.handleResponse(response);
                // Both the handler's success and a non-null payload are needed; success with null
                // data drops to the else branch and, unless tokenMiss is set, reports ret.msg.
                if (ret.success && response.data != null) {
                    // Only code 0 counts as accepted; for example, code 1 sends data.msg and
                    // data.claimNo to showSubmitError, so the view still receives the claim
                    // number.
                    if (response.data.code == 0) {
                        view.showSubmitResult(response.data);
                    } else {
                        view.showSubmitError(response.data.msg,response.data.claimNo);
                    }
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        // On this path and on the network error path, the claim number argument is
                        // 0L.
                        view.showSubmitError(ret.msg,0L);
                    }
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Only the exception's message text is shown, with claim number 0L.
                view.showSubmitError(error.getMessage(),0L);
            }
        });
    }

}
