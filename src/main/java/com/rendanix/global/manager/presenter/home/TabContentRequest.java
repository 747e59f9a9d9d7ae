/*
 * Loads a home tab with two kinds of request through HomePageApi: the first screen of floors and
 * banners, then its product pages. Layout answers go to a HomeDataListener and product answers go
 * to a ProductListener; both fields hold the same object. A reply counts as good only when
 * ResponseCodeHandler accepts it and its data is non-null. Anything else, including token and
 * network errors, becomes the matching error call with a message.
 */
package com.rendanix.global.manager.presenter.home;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.ProductRequest;
import com.rendanix.global.manager.contract.home.HomeDataRequest;
import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a home tab: its first screen (floors, banners) and then its products page by page.
 */
public class TabContentRequest {

    private HomeDataRequest.HomeDataListener homeListener;
    private ProductRequest.ProductListener productListener;
    private LifecycleTransformer lifecycle;

    /**
     * The intersection bound makes the compiler require a single view that implements both
     * listeners, so the two fields always refer to the same object.
     */
    public <V extends HomeDataRequest.HomeDataListener & ProductRequest.ProductListener> TabContentRequest(
            V view, LifecycleTransformer lifecycle) {
        this.homeListener = view;
        this.productListener = view;
        this.lifecycle = lifecycle;
    }

    /**
     * The tab's first screen; without a tag name, the main home page.
     */
    public void loadHome(String tagName) {
        JsonObject object = new JsonObject();
        // A null or empty tag leaves the body as {}; otherwise a tag such as "new" gives
        // {"tagName":"new"}.
        if (!TextUtils.isEmpty(tagName)) {
            object.addProperty("tagName", tagName);
        }
        HomePageApi.getHomePage(lifecycle, object.toString(), new BaseResponseCallback<HomePageBean>(null, null) {
            @Override
            public void onResponse(HomePageBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success && response.data != null) {
                    homeListener.onHomeSuccess(response);
                } else {
                    homeListener.onHomeError(result.msg);
                }
            }

            // A token error is reported like any other failure: onHomeError with the exception's
            // message.
            @Override
            public void onTokenError(NetworkException error) {
                homeListener.onHomeError(error.getMessage());
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                homeListener.onHomeError(error.getMessage());
            }
        });
    }

    public void loadTab(String tagName, int pageIndex, int pageSize) {
        JsonObject object = new JsonObject();
        // Unlike loadHome, the tag is always set here, even when it is null or empty.
        object.addProperty("tagName", tagName);
        object.addProperty("pageIndex", pageIndex);
        object.addProperty("pageSize", pageSize);
        HomePageApi.getNormalProducts(lifecycle, object.toString(), new Callbacks.ResponseListener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                // A reply the handler accepts but that carries no data still goes to
                // onProductsError, with the handler's message.
                if (result.success && response.data != null) {
                    productListener.onProductsLoaded(response);
                } else {
                    productListener.onProductsError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                productListener.onProductsError(exception.getMessage());
            }
        });
    }
}
