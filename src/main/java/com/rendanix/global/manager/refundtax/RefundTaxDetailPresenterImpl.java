/*
 * Loads the detail of one refund-tax claim and shows it on the detail listener. showError passes
 * the caller's params string to RefundTaxApi.fetchRefundTaxDetail with the stored lifecycle
 * transformer. ResponseCodeHandler's verdict, together with a non-null data payload, decides
 * between showDetail, onLoginRequired and showDetailError.
 */
package com.rendanix.global.manager.refundtax;

import com.rendanix.global.manager.order.api.RefundTaxApi;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxDetailResponse;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 退税理赔-单个理赔单详情
 */
public class RefundTaxDetailPresenterImpl implements RefundTaxCallbacks.RefundTaxErrorListener {

    /**
     * Listener for claim detail results; it is fixed at construction.
     */
    private RefundTaxCallbacks.RefundTaxDetailListener view;
    private LifecycleTransformer lifecycle;

    public RefundTaxDetailPresenterImpl(RefundTaxCallbacks.RefundTaxDetailListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String params) {
        // params is forwarded as is; the request body comes entirely from the caller.
        RefundTaxApi.fetchRefundTaxDetail(lifecycle,params,new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RefundTaxDetailResponse) response);
            }

            public void handleResponse(RefundTaxDetailResponse response) {
                ResponseBean ret = ResponseCodeHandler.handleResponse(response);
                // Success with null data counts as a failure: unless tokenMiss is set,
                // showDetailError receives ret.msg.
                if (ret.success && response.data != null) {
                    view.showDetail(response.data);
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showDetailError(ret.msg);
                    }
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures reuse showDetailError with the exception's message text.
                view.showDetailError(error.getMessage());
            }
        });
    }

}
