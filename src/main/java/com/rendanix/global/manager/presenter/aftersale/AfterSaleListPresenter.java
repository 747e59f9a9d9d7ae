/*
 * Pages through after-sale applications and cancels one with a given reason. changeQuantity sends
 * pageNo and pageSize to AfterSaleApplyApi.fetchApplyList and shows the AfterSaleApplyListBean.
 * changeQuantityWithKey sends the application id and reason to cancelApply and shows the
 * AfterSaleApplyCancelBean. Both classify responses with ResponseCodeHandler. Neither one calls
 * showLoading or hideLoading.
 */
package com.rendanix.global.manager.presenter.aftersale;

import com.rendanix.global.manager.order.api.AfterSaleApplyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 售后申请列表
 */
public final class AfterSaleListPresenter implements AfterSaleCallbacks.AfterSaleQuantityCallbacks {
    private AfterSaleCallbacks.AfterSaleApplyListener view;
    private LifecycleTransformer lifecycle;

    public AfterSaleListPresenter(AfterSaleCallbacks.AfterSaleApplyListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void changeQuantity(int pageNo, int pageSize) {
        // Page values go out unchecked. For example, changeQuantity(1, 20) sends
        // {"pageNo":1,"pageSize":20}, and no range check is made here.
        JsonObject json = new JsonObject();
        json.addProperty("pageNo", pageNo);
        json.addProperty("pageSize", pageSize);
        AfterSaleApplyApi.fetchApplyList(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleApplyListBean) response);
            }

            public void handleResult(AfterSaleApplyListBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.showApplyList(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // The error text is taken from response.msg, not the handler's resp.msg.
                    view.showApplyError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showApplyError(ex.getMessage());
            }
        });
    }

    @Override
    public void changeQuantityWithKey(String id, String reason) {
        // Unlike AfterSaleCancelPresenter, the caller supplies the cancel reason, and it is sent
        // as given.
        JsonObject json = new JsonObject();
        json.addProperty("reverseApplyId", id);
        json.addProperty("cancelReason", reason);
        AfterSaleApplyApi.cancelApply(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleApplyCancelBean) response);
            }

            public void handleResult(AfterSaleApplyCancelBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // Cancel results use showApplyCancel and showApplyWarning. These are separate
                    // from the list's showApplyList and showApplyError pair.
                    view.showApplyCancel(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showApplyWarning(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showApplyWarning(ex.getMessage());
            }
        });
    }
}
