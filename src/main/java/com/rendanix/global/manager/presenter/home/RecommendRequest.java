/*
 * Requests one page of recommended products through RecommendApi and reports it to a
 * ProductListener. The four arguments become the fields of one JSON object, which is sent as text.
 * The reply is checked with ResponseCodeHandler; a rejected reply and a network error both end in
 * onProductsError with a message. The view and lifecycle are set once in the constructor.
 */
package com.rendanix.global.manager.presenter.home;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.ProductRequest;
import com.rendanix.global.manager.recommend.RecommendApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the "recommended for you" products under the home floors, page by page.
 */
public class RecommendRequest {

    private ProductRequest.ProductListener view;
    private LifecycleTransformer lifecycle;

    public RecommendRequest(ProductRequest.ProductListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void loadRecommend(int pageNo, int pageSize, String cityId, String pageMark) {
        // For example, pageNo 1, pageSize 20, cityId "c1" and pageMark "2" give the body
        // {"pageNo":1,"pageSize":20,"cityId":"c1","pageMark":"2"}.
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("cityId", cityId);
        object.addProperty("pageMark", pageMark);
        RecommendApi.loadNewRecommend(lifecycle, object.toString(), new Callbacks.ResponseListener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    // The whole response bean is passed on, not just its data. Unlike
                    // TabContentRequest.loadTab, no null check on the data is made here.
                    view.onProductsLoaded(response);
                } else {
                    view.onProductsError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                view.onProductsError(exception.getMessage());
            }
        });
    }
}
