/*
 * Loads the list of refund-tax claims and shows it on the list listener. showError passes the
 * caller's params string to RefundTaxApi.listRefundTax with the stored lifecycle transformer.
 * ResponseCodeHandler's verdict, together with a non-null data payload, chooses between showList,
 * onLoginRequired and showListError.
 */
package com.rendanix.global.manager.refundtax;

import com.rendanix.global.manager.order.api.RefundTaxApi;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 退税申请-理赔列表
 */
public class RefundTaxListPresenterImpl implements RefundTaxCallbacks.RefundTaxListErrorListener {

    /**
     * Listener for list results and list errors; it is set once, in the constructor.
     */
    private RefundTaxCallbacks.RefundTaxListListener view;
    private LifecycleTransformer lifecycle;

    public RefundTaxListPresenterImpl(RefundTaxCallbacks.RefundTaxListListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String params) {
        // params is passed through untouched; any paging or filter values must already be inside
        // it.
        RefundTaxApi.listRefundTax(lifecycle,params,new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RefundTaxListResponseBean) response);
            }

            public void handleResponse(RefundTaxListResponseBean response) {
                ResponseBean ret = ResponseCodeHandler.handleResponse(response);
                // If the handler reports success but data is null, the else branch runs, and the
                // view gets ret.msg unless tokenMiss is set.
                if (ret.success && response.data != null) {
                    view.showList(response.data);
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showListError(ret.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures go to showListError with the exception's message text.
                view.showListError(error.getMessage());
            }
        });
    }

}
