/*
 * Fetches hot search words from RecommendApi for a keyword string and reports to a
 * HomeContract.View2. The keywords are wrapped as a single JSON field. ResponseCodeHandler sorts
 * the reply into show, login-required or error, and network failures show a fixed literal message.
 */
package com.rendanix.global.manager.request;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.recommend.RecommendApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class SearchHotWordsLoader {

    private HomeContract.View2 view;

    private LifecycleTransformer lifecycle;

    public SearchHotWordsLoader(HomeContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void loadSearchHotWords(String keywords) {
        JsonObject object = new JsonObject();
        // The keywords string is sent as given; "milk" produces {"keywords":"milk"}.
        object.addProperty("keywords", keywords);
        RecommendApi.loadHotWords(lifecycle, object.toString(), new Callbacks.ResponseListener<SearchHotWordsBean>() {
            @Override
            public void onResponse(SearchHotWordsBean response) {
                handleResult(response);
            }

            public void handleResult(SearchHotWordsBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    // Shown as soon as the handler reports success; tokenMiss is checked only when
                    // success is false.
                    view.showHotWords(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showSearchError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                // The exception is not inspected, so every transport failure looks the same to the
                // view.
                view.showSearchError("网络不给力，请重试！");
            }
        });
    }
}
