/*
 * Forwards the community tab request to the community2 presenter that has the same simple name.
 * Its loaded bean, error, loading and login callbacks are relayed to a TabCallback view. The field
 * and constructor call need the fully qualified name because this class shares the simple name.
 */
package com.rendanix.global.manager.presenter.community;

import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.contract.community.CommunityTabContract;
import com.rendanix.global.manager.contract2.CommunityTabCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the community page's tabs for a CommunityTabContract view; the request is
 * community2.CommunityTabPresenter's.
 */
public final class CommunityTabPresenter {

    private final com.rendanix.global.manager.community2.CommunityTabPresenter tabs;

    public CommunityTabPresenter(final CommunityTabContract.TabCallback view, LifecycleTransformer lifecycle) {
        this.tabs = new com.rendanix.global.manager.community2.CommunityTabPresenter(new CommunityTabCallbacks.CommunityTabListener() {
            @Override
            public void onTabsLoaded(CommunityTabBean bean) {
                view.onTabsLoaded(bean);
            }

            @Override
            public void onTabsFailed(String errorMsg) {
                // Load errors reach the view as onLoadError, the only callback whose name changes
                // on the way.
                view.onLoadError(errorMsg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param params the request as JSON text
     */
    public void requestTabs(String params) {
        // The JSON text goes to onTabRequestFailed unchanged, and results come back through the
        // listener built in the constructor.
        tabs.onTabRequestFailed(params);
    }
}
