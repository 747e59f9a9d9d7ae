/*
 * Refreshes the home theme. refreshTheme calls ThemeApi.getHomeTheme with an empty parameter
 * string. On success only the bean's data field, not the whole bean, goes to the view. A missing
 * token asks the view to log in, and other outcomes, or a network error, are shown as theme
 * errors. The view and lifecycle transformer are final and set once in the constructor.
 */
package com.rendanix.global.manager.theme.presenter;

import com.rendanix.global.manager.api.theme.ThemeApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;
import com.rendanix.global.manager.contract.HomeThemeCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 主题接口数据之间的传递
 *
 */

public class HomeThemePresenter implements HomeThemeCallbacks.HomeThemeRefreshCallback {

    private final HomeThemeCallbacks.HomeThemeListener view;
    private final LifecycleTransformer lifecycleProvider;

    public HomeThemePresenter(HomeThemeCallbacks.HomeThemeListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void refreshTheme() {
        // The empty string is the request parameter; this endpoint gets no shop id or paging
        // values.
        ThemeApi.getHomeTheme(lifecycleProvider, "", new Callbacks.ResponseListener<HomeThemeBean>() {
            @Override
            public void onResponse(HomeThemeBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                // A successful response with null data falls through to the last branch and is
                // shown as an error with the handler's message.
                if (responseBean.success && response.data != null) {
                    view.showHomeTheme(response.data);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showHomeThemeError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Unlike the shop presenters this uses getMessage, which, unlike toString, may be
                // null if the exception carries no message.
                view.showHomeThemeError(error.getMessage());
            }
        });
    }
}
