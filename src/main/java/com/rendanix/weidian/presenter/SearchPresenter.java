/*
 * Serves a search screen with two requests: a paged keyword search over micro-shop goods and
 * prefix-based suggestions. Each request builds a JSON body, sends it through ShopApi, and
 * forwards either the result list or a message to the view. Search failures are reported as errors
 * and suggestion failures as warnings.
 */
package com.rendanix.weidian.presenter;

import android.text.TextUtils;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDSearchsAutoCompleteBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.contract.SearchContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SearchPresenter implements SearchContract.Model {
    private SearchContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public SearchPresenter(SearchContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestSearch(String keywords, int pageIndex, int pageSize) {
        JsonObject requestBody = new JsonObject();
        // Paging is always sent; a null or empty keyword is left out, so the search then runs on
        // paging alone.
        requestBody.addProperty("pageIndex", pageIndex);
        requestBody.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(keywords)) {
            requestBody.addProperty("keywords", keywords);
        }

        ShopApi.searchMicroShop(lifecycleProvider, requestBody.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDSearchsMicroSerchBean) response);
            }

            public void handleResponse(WDSearchsMicroSerchBean data) {
                // An empty goods list counts as failure just as a bad code does, so
                // showSearchGoods only ever receives a non-empty list; for example, code "0000"
                // with zero goods shows an error that carries the server msg.
                if (data == null || !"0000".equals(data.code)
                        || data.data == null || data.data.goods == null || data.data.goods.size() <= 0) {
                    view.showError(data == null ? null : data.msg);
                } else {
                    view.showSearchGoods(data.data.goods);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                view.showError(e.toString());
            }
        });
    }

    @Override
    public void requestSuggestions(String keywords) {
        JsonObject requestBody = new JsonObject();
        // The prefix is sent as given, even when it is null or empty, unlike the keyword in
        // requestSearch.
        requestBody.addProperty("prefixStr", keywords);
        ShopApi.getSearchAutoComplete(lifecycleProvider, requestBody.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDSearchsAutoCompleteBean) response);
            }

            public void handleResponse(WDSearchsAutoCompleteBean data) {
                if (data == null || !"0000".equals(data.code)
                        || data.data == null || data.data.size() <= 0) {
                    // An empty msg becomes a null warning, the same as a missing bean.
                    if (data != null && !TextUtils.isEmpty(data.msg)) {
                        view.showWarning(data.msg);
                    } else {
                        view.showWarning(null);
                    }
                } else {
                    // The suggestions are passed on as the raw data list.
                    view.showSuggestions(data.data);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                view.showWarning(e.getMessage());
            }
        });
    }
}
