/*
 * Drives the after-sale return logistics form. It loads the return address together with the list
 * of express companies, then submits the chosen company and tracking number for the same
 * after-sale application. requestAfterSale has to run first: it stores reverseApplyId and, on
 * success, the company list that requestAfterSaleWithKey uses to look up a company id by name.
 * Both requests show a loading indicator on the ReturnAddressListener view and hide it on every
 * reply or failure. Results are then split through ResponseCodeHandler into success,
 * login-required and error callbacks.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

import com.rendanix.global.manager.order.api.AfterSaleDetailApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleExpressPresenter implements AfterSaleCallbacks.AfterSaleRequestCallbacks {
    /**
     * Set by requestAfterSale even when empty. requestAfterSaleWithKey does nothing while it is
     * empty.
     */
    private String reverseApplyId;
    /**
     * Filled only from a successful address reply, and read when matching the selected company
     * name.
     */
    private List<AfterSaleDetailReturnAddressAndExpressBean.ExpressCompanyList> expressCompanies;
    private AfterSaleCallbacks.ReturnAddressListener view;
    private LifecycleTransformer lifecycle;

    public AfterSaleExpressPresenter(AfterSaleCallbacks.ReturnAddressListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestAfterSale(String stringExtra) {
        // Stored before the empty check, so an empty id also replaces any earlier one and blocks
        // later submits.
        reverseApplyId = stringExtra;
        if (TextUtils.isEmpty(reverseApplyId)) {
            return;
        }
        view.showLoading(true, "");
        JsonObject params = new JsonObject();
        params.addProperty("reverseApplyId", stringExtra);
        AfterSaleDetailApi.loadReturnAddress(lifecycle, params.toString(), new Callbacks.ResponseListener<AfterSaleDetailReturnAddressAndExpressBean>() {
            @Override
            public void onResponse(AfterSaleDetailReturnAddressAndExpressBean bean) {
                view.hideLoading();
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    expressCompanies = bean.data.expressCompanyList;
                    // The view gets the full data plus a list of company names in the server's
                    // order.
                    view.showReturnAddress(bean.data, toCompanyNames(expressCompanies));
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showReturnAddressError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showReturnAddressError(error.getMessage());
            }
        });
    }

    @Override
    public void requestAfterSaleWithKey(String companyName, String expressNo) {
        if (TextUtils.isEmpty(reverseApplyId)) {
            return;
        }
        // Validation checks the company first, then the tracking number. The first missing value
        // reports its own fixed message and returns without sending a request.
        if (NavigationHelper.isEmptyObject((Object) companyName)) {
            view.showReturnAddressError("\u8bf7\u9009\u62e9\u7269\u6d41\u516c\u53f8");
            return;
        }
        if (NavigationHelper.isEmptyObject((Object) expressNo)) {
            view.showReturnAddressError("\u8bf7\u586b\u5199\u7269\u6d41\u5355\u53f7");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("reverseApplyId", reverseApplyId);
        // Every company whose name equals companyName writes its name and id; with duplicate names
        // the last one wins, because addProperty replaces the member. If no name matches, only
        // reverseApplyId and expressNo are sent. Example: list [{A,1},{B,2}] with companyName "B"
        // sends expressCompanyName B and expressCompanyId 2.
        for (AfterSaleDetailReturnAddressAndExpressBean.ExpressCompanyList company : expressCompanies) {
            if (TextUtils.equals(companyName, company.expressCompanyName)) {
                params.addProperty("expressCompanyName", company.expressCompanyName);
                params.addProperty("expressCompanyId", company.expressCompanyId);
            }
        }
        params.addProperty("expressNo", expressNo);
        // Loading is shown only after validation passes, so a rejected form never turns the
        // indicator on.
        view.showLoading(true, "");
        AfterSaleDetailApi.addLogistics(lifecycle, params.toString(), new Callbacks.ResponseListener<AfterSaleDetailAddExpressBean>() {
            @Override
            public void onResponse(AfterSaleDetailAddExpressBean bean) {
                view.hideLoading();
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    view.completeReturnAddress();
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showReturnAddressError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showReturnAddressError(error.getMessage());
            }
        });
    }

    /**
     * Maps each company to its name, keeping order and duplicates. An empty list gives an empty
     * list.
     */
    private List<String> toCompanyNames(List<AfterSaleDetailReturnAddressAndExpressBean.ExpressCompanyList> companies) {
        List<String> names = new ArrayList<>();
        for (AfterSaleDetailReturnAddressAndExpressBean.ExpressCompanyList company : companies) {
            names.add(company.expressCompanyName);
        }
        return names;
    }
}
