/*
 * Adapts RedPacketLoader's View2 callbacks to a RedPacketCallback view. It renames the result and
 * error calls, showRedPacket to onRedPacketLoaded and showRedPacketError to onRedPacketError, and
 * passes the loading, hide and login-required calls straight through. The loader is created once
 * in the constructor and makes every request.
 */
package com.rendanix.global.manager.presenter.home;

import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.contract.home.RedPacketContract;
import com.rendanix.global.manager.contract.home.RedPacketRequest;
import com.rendanix.global.manager.request.RedPacketLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the home page's red packet; the request is RedPacketLoader's.
 */
public final class HomeConfigPresenter {

    private final RedPacketLoader loader;

    public HomeConfigPresenter(final RedPacketRequest.RedPacketCallback view, LifecycleTransformer lifecycle) {
        this.loader = new RedPacketLoader(new RedPacketContract.View2() {
            @Override
            public void showRedPacket(RedPacketBean result) {
                view.onRedPacketLoaded(result);
            }

            @Override
            public void showRedPacketError(String errors) {
                view.onRedPacketError(errors);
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
    public void request(String params) {
        // The JSON text goes to the loader as is; this class neither builds nor checks it, and the
        // answer returns through the adapter built in the constructor.
        loader.requestRedPacket(params);
    }
}
