/*
 * Loads categories for a token and routes the reply to the view. onLoadFailed starts the request
 * through CategoryApi. ResponseCodeHandler sorts the reply into success, missing token or other
 * failure, and network errors go straight to showErrorMessage. Both failure routes share one view
 * method: one passes the handler's message, the other the exception text.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.goods.CategoryApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.contract.category.CategoryContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CategoryPresenter implements CategoryContract.Callback2 {

    private CategoryContract.View2 view;
    private LifecycleTransformer lifecycle;

    public CategoryPresenter(CategoryContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onLoadFailed(String token) {
        // Each call issues a fresh request; nothing is cached between calls.
        CategoryApi.getCategories(lifecycle, token, new Callbacks.ResponseListener<CategoryBean>() {
            @Override
            public void onResponse(CategoryBean response) {
                handleCategories(response);
            }

            private void handleCategories(CategoryBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // The order of the checks decides the outcome: success wins over tokenMiss if both
                // are set.
                if (result.success) {
                    view.showCategories(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // The message comes from the handler's result, not read directly from the
                    // response.
                    view.showErrorMessage(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // toString yields the exception class name plus its message, not a server-supplied
                // text.
                view.showErrorMessage(error.toString());
            }
        });
    }
}
