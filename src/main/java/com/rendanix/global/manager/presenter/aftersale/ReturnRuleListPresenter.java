/*
 * Loads the list of return and exchange rules. refreshRules shows loading, calls
 * ReturnApplyApi.fetchRuleList with no body, and hides loading before showing either the rule data
 * or an error. ResponseCodeHandler is not used, so there is no login-required branch, and only the
 * presence of data decides success.
 */
package com.rendanix.global.manager.presenter.aftersale;

import com.rendanix.global.manager.contract.AfterSaleRuleCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleListBean;
import com.rendanix.global.manager.order.api.ReturnApplyApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 退换货规则列表
 */
public class ReturnRuleListPresenter implements AfterSaleRuleCallbacks.AfterSaleRuleRefreshCallback {
    private AfterSaleRuleCallbacks.AfterSaleRuleListListener view;
    private LifecycleTransformer lifecycle;

    public ReturnRuleListPresenter(AfterSaleRuleCallbacks.AfterSaleRuleListListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void refreshRules() {
        view.showLoading(true, "");
        ReturnApplyApi.fetchRuleList(lifecycle, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleRuleListBean) response);
            }

            public void handleResult(AfterSaleRuleListBean response) {
                view.hideLoading();
                // Non-null data counts as success, and null data reports the literal "error". The
                // response itself must be non-null, since data is read from it directly.
                if (response.data != null) {
                    view.showRules(response.data);
                } else {
                    view.showRuleError("error");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                // A null exception falls back to the literal "error".
                view.showRuleError(ex == null ? "error" : ex.getMessage());
            }
        });
    }
}
