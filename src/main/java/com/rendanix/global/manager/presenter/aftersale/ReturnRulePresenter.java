/*
 * Loads one return rule by its help id. After a guard on the id it shows loading, posts
 * {"helpId":id} to ReturnApplyApi.fetchRuleDetail, and hides loading before showing either the
 * rule data or an error. Like the rule list, it checks only whether data is present and does not
 * use ResponseCodeHandler.
 */
package com.rendanix.global.manager.presenter.aftersale;

import com.rendanix.global.manager.contract.AfterSaleRuleDetailCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleDetailBean;
import com.rendanix.global.manager.order.api.ReturnApplyApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 退换货规则
 */
public class ReturnRulePresenter implements AfterSaleRuleDetailCallbacks.AfterSaleRuleDetailErrorListener {
    private AfterSaleRuleDetailCallbacks.AfterSaleRuleDetailListener view;
    private LifecycleTransformer lifecycle;

    public ReturnRulePresenter(AfterSaleRuleDetailCallbacks.AfterSaleRuleDetailListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showErrorCode(int id) {
        // Ids of zero or below return silently, with no loading and no callback. For example,
        // showErrorCode(0) does nothing, while showErrorCode(7) sends {"helpId":7}.
        if (id <= 0) return;

        view.showLoading(true, "");
        JsonObject json = new JsonObject();
        json.addProperty("helpId", id);

        ReturnApplyApi.fetchRuleDetail(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleRuleDetailBean) response);
            }

            public void handleResult(AfterSaleRuleDetailBean response) {
                view.hideLoading();
                // Success depends only on non-null data. The response must not be null, since data
                // is read from it directly.
                if (response.data != null) {
                    view.showRuleDetail(response.data);
                } else {
                    view.showRuleDetailError("error");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                // A null exception falls back to the literal "error", the same text used for a
                // missing data field.
                view.showRuleDetailError(ex == null ? "error" : ex.getMessage());
            }
        });
    }
}
