/*
 * Serves a home tab with two separate requests. loadHomePage fetches the home page through
 * HomePageApi, optionally filtered by tag. loadOtherTabProducts fetches one page of tab
 * recommendations through RecommendApi. Both send a Gson JSON string body with the stored
 * lifecycle transformer and report to the same View2. The home-page path judges the reply by its
 * msg text, while the tab path relies on ResponseCodeHandler and can trigger a login prompt.
 */
package com.rendanix.global.manager.request;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;
import com.rendanix.global.manager.contract.home.HomeTabContract;
import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.manager.recommend.RecommendApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class OtherTabProductLoader {

    private HomeTabContract.View2 view;

    /**
     * Used only to construct BaseResponseCallback in loadHomePage; the tab request does not use
     * it.
     */
    private Context context;

    private LifecycleTransformer lifecycle;

    public OtherTabProductLoader(Context context, HomeTabContract.View2 view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void loadHomePage(String tagName) {
        JsonObject object = new JsonObject();
        // Empty or null tags are omitted, giving a body of {}.
        if (!TextUtils.isEmpty(tagName)) {
            object.addProperty("tagName", tagName);
        }
        HomePageApi.getHomePage(lifecycle, object.toString(), new BaseResponseCallback<HomePageBean>(context, view) {
            @Override
            public void onResponse(HomePageBean response) {
                handleResult(response);
            }

            public void handleResult(HomePageBean response) {
                // The reply counts as good only when msg equals OK ignoring case and data is
                // non-null; both failure cases show msg.
                if ("OK".equalsIgnoreCase(response.msg)) {
                    if (response.data != null) {
                        view.showHomePage(response);
                    } else {
                        view.showHomeError(response.msg);
                    }
                    return;
                }
                view.showHomeError(response.msg);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showHomeError(error.getMessage());
            }
        });
    }

    public void loadOtherTabProducts(int pageNo, int pageSize, String productIds, String tabFlag) {
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("productIds", productIds);
        // All four arguments are sent unchanged; pageNo 2 with pageSize 10 yields
        // {"pageNo":2,"pageSize":10,"productIds":...,"tabFlag":...}.
        object.addProperty("tabFlag", tabFlag);
        RecommendApi.loadTabRecommend(lifecycle, object.toString(), new Callbacks.ResponseListener<OtherTabProductBean>() {
            @Override
            public void onResponse(OtherTabProductBean response) {
                handleResult(response);
            }

            public void handleResult(OtherTabProductBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                // success is checked before tokenMiss, so only a non-successful result with
                // tokenMiss set prompts login.
                if (result.success) {
                    view.showOtherTabProducts(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showTabError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                // Transport failures ignore the exception and show a fixed literal message.
                view.showTabError("网络不给力，请重试！");
            }
        });
    }
}
