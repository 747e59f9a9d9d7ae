/*
 * Adapts BabyListLoader's View2 display callbacks to a BabyListCallback view: the loader makes the
 * request, and each of its calls is forwarded to the view's matching method. This way the loader
 * never holds the view itself.
 */
package com.rendanix.global.manager.presenter.home;

import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.contract.home.BabyListContract;
import com.rendanix.global.manager.request.BabyListLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the member's babies for a home tab; the request is BabyListLoader's.
 */
public final class BabyListPresenter {

    private final BabyListLoader loader;

    public BabyListPresenter(final BabyListContract.BabyListCallback view, LifecycleTransformer lifecycle) {
        // The loader is built once here and kept, so every later request goes through this
        // instance and reports to this adapter.
        this.loader = new BabyListLoader(new BabyListContract.View2() {
            @Override
            public void showBabyListError(String errors) {
                view.onBabyListError(errors);
            }

            @Override
            public void showBabyList(BabyListBean bean) {
                view.onBabyListLoaded(bean);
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

    public void loadBabyList(long memberId) {
        // The member id is passed to the loader unchanged; any answer comes back through the
        // adapter built in the constructor, not as a return value.
        loader.onBabyRemoved(memberId);
    }
}
