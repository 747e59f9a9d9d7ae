/*
 * Requests one page of arrival entries for the current member and hands the result to the list
 * view. Each call builds a fresh JSON body and posts it through ArrivalRequests.getSubscribeList
 * with the stored lifecycle transformer. The reply is then sorted into list, login-required or
 * error.
 */
package com.rendanix.global.manager.arrival;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api.ArrivalRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.arrival.ArrivalListBean;
import com.rendanix.global.manager.contract.product.ArrivalContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ArrivalListLoader implements ArrivalContract.ArrivalModel {

    private ArrivalContract.ArrivalListView view;
    private LifecycleTransformer lifecycle;

    public ArrivalListLoader(ArrivalContract.ArrivalListView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestArrival(int pageNum) {
        // For pageNum 2 the body is {"pageNum":2,"memberId":<current id>,"pageSize":10}. The
        // member id is read from UserManager on every call, so a change of user takes effect on
        // the next page request.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNum", Integer.valueOf(pageNum));
        jsonObject.addProperty("memberId", Long.valueOf(UserManager.getInstance().getMemberId()));
        // Page size is fixed at 10 here; callers only choose which page.
        jsonObject.addProperty("pageSize", 10);
        ArrivalRequests.getSubscribeList(this.lifecycle, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleArrivalList((ArrivalListBean) response);
            }

            public void handleArrivalList(ArrivalListBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    ArrivalListLoader.this.view.showArrivalList(response);
                } else if (bean.tokenMiss) {
                    ArrivalListLoader.this.view.onLoginRequired();
                } else {
                    ArrivalListLoader.this.view.showArrivalListError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport failures and rejected replies share showArrivalListError, so the view
                // cannot tell them apart by which method was called.
                ArrivalListLoader.this.view.showArrivalListError(error.getMessage());
            }
        });
    }
}
