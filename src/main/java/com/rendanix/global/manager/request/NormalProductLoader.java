/*
 * Loads one page of recommended products from RecommendApi and reports it to a HomeView.
 * loadNormalProducts packs the paging arguments and two further strings into a JSON body.
 * ResponseCodeHandler sorts the reply into show, login-required or error. Any network failure
 * shows one fixed literal message, whatever its cause.
 */
package com.rendanix.global.manager.request;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.recommend.RecommendApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class NormalProductLoader {

    private HomeContract.HomeView view;

    private LifecycleTransformer lifecycle;

    public NormalProductLoader(HomeContract.HomeView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * All four arguments are forwarded unchanged. For pageNo 1 and pageSize 20 the body starts
     * {"pageNo":1,"pageSize":20,...}.
     */
    public void loadNormalProducts(int pageNo, int pageSize, String productIds, String pageMark) {
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("productIds", productIds);
        object.addProperty("pageMark", pageMark);
        RecommendApi.loadNewRecommend(lifecycle, object.toString(), new Callbacks.ResponseListener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                handleResult(response);
            }

            public void handleResult(NormalProductBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    // There is no null check on data here, unlike
                    // HomePageLoader.requestSearchPage; the view receives the bean as soon as the
                    // handler reports success.
                    view.showNormalProducts(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showHomeProductError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                view.showHomeProductError("网络不给力，请重试！");
            }
        });
    }
}
