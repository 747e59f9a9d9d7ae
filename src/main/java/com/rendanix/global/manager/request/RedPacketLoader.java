/*
 * Requests red-packet share data through HomePageApi and delivers the outcome to a View2. Unlike
 * the loaders that build a JsonObject, requestRedPacket takes an already serialised params string
 * and forwards it unchanged, so the caller owns the body format. Replies go through
 * ResponseCodeHandler: success shows the bean, a missing token prompts login, and other results
 * show the handler's message.
 */
package com.rendanix.global.manager.request;

import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.home.RedPacketContract;
import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class RedPacketLoader implements RedPacketContract.Model {

    private RedPacketContract.View2 view;

    private LifecycleTransformer lifecycle;

    /**
     * Both arguments are stored as given and reused for every request.
     */
    public RedPacketLoader(RedPacketContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestRedPacket(String params) {
        HomePageApi.getRedPacketShare(lifecycle, params, new Callbacks.ResponseListener<RedPacketBean>() {
            @Override
            public void onResponse(RedPacketBean response) {
                handleResult(response);
            }

            public void handleResult(RedPacketBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.showRedPacket(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showRedPacketError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                // Network failures pass the exception's toString() text to the same error method
                // used for server errors.
                view.showRedPacketError(exception.toString());
            }
        });
    }
}
