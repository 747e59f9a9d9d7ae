/*
 * Fetches recommended search keywords and reports them to a RecommendKeywordListener. countSearch
 * nests the keywords inside a query object and sends it through SearchApi with the stored
 * lifecycle transformer. ResponseCodeHandler sorts the reply, which then goes to showKeyword,
 * onLoginRequired or showKeywordError, in that order of precedence. Network failures also reach
 * showKeywordError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.SearchApi;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.RecommendKeywordBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class RecommendKeywordPresenter implements SearchCallbacks.SearchCountCallback {
    private SearchCallbacks.RecommendKeywordListener view;
    private LifecycleTransformer lifecycle;

    public RecommendKeywordPresenter(SearchCallbacks.RecommendKeywordListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void countSearch(String keywords, int param2, int param3) {
        // Builds the nested body, so keywords "tea" becomes {"query":{"keywords":"tea"}}; the
        // inner object must be added to the outer one before toString() is taken.
        JsonObject object1 = new JsonObject();
        object1.addProperty("keywords", keywords);
        JsonObject object = new JsonObject();
        object.add("query", object1);
        String jsonObject = object.toString();
        SearchApi.getRecommendKeywords(this.lifecycle, jsonObject, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                RecommendKeywordBean recommendKeywordBean = (RecommendKeywordBean) responseObject;
                handleKeyword(recommendKeywordBean);
            }

            public void handleKeyword(RecommendKeywordBean recommendKeywordBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(recommendKeywordBean);
                // success is checked first, so tokenMiss only matters for a reply that did not
                // succeed.
                if (handling.success) {
                    RecommendKeywordPresenter.this.view.showKeyword(recommendKeywordBean);
                } else if (handling.tokenMiss) {
                    RecommendKeywordPresenter.this.view.onLoginRequired();
                } else {
                    // Server failures report the bean's own msg rather than handling.msg.
                    RecommendKeywordPresenter.this.view.showKeywordError(recommendKeywordBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport errors pass the exception's toString(), so the view sees a different
                // text form than on the server-failure path.
                RecommendKeywordPresenter.this.view.showKeywordError(networkException.toString());
            }
        });
    }

}
