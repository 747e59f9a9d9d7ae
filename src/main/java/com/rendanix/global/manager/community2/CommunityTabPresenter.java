/*
 * Loads the full community tab list through CommunityApi and reports the outcome to the listener.
 * The caller's params string is passed through untouched. Parsed responses are classified by
 * ResponseCodeHandler as loaded, login required or failed. Transport errors also end in
 * onTabsFailed, so the view sees one terminal call per request.
 */
package com.rendanix.global.manager.community2;

import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.contract2.CommunityTabCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CommunityTabPresenter implements CommunityTabCallbacks.CommunityTabRequestCallback {
    private CommunityTabCallbacks.CommunityTabListener view;
    private LifecycleTransformer      lifecycleProvider;

    public CommunityTabPresenter(CommunityTabCallbacks.CommunityTabListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onTabRequestFailed(String params) {

        // params is forwarded exactly as given, so its format is set entirely by the caller.
        CommunityApi.getAllTabs(lifecycleProvider, params, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleTabs((CommunityTabBean) response);
            }

            public void handleTabs(CommunityTabBean tabBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(tabBean);

                // success wins over tokenMiss when both are set. Only a result with neither flag
                // reaches onTabsFailed with the handler's message.
                if (responseBean.success) {
                    view.onTabsLoaded(tabBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onTabsFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Concatenating "" turns a null message into the text "null" instead of passing
                // null.
                view.onTabsFailed(error.getMessage() + "");
            }
        });
    }

}
