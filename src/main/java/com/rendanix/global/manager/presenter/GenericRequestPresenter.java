/*
 * Sends a request for a user and signals the view through start and end calls.
 * onActionRequestFailed calls GenericApi with a BaseResponseCallback built from the context and
 * view. Any reply triggers onActionStart and a network error triggers onActionEnd. The response
 * content is never inspected.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.delivery.GenericApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.ActionStateCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class GenericRequestPresenter implements ActionStateCallbacks.ActionRequestCallback {

    /**
     * Kept only so it can be given to BaseResponseCallback.
     */
    private Context context;
    private ActionStateCallbacks.ActionStateListener view;
    private LifecycleTransformer lifecycle;

    public GenericRequestPresenter(Context context,

                                   ActionStateCallbacks.ActionStateListener view,

                                   LifecycleTransformer lifecycle) {

        this.context = context;

        this.view = view;

        this.lifecycle = lifecycle;

    }

    @Override
    public void onActionRequestFailed(String user) {
        JsonObject param = new JsonObject();
        // The user string is passed through unchanged as the request argument.
        GenericApi.send(lifecycle, user, new BaseResponseCallback<ResponseBean>(context, view) {
            @Override
            public void onResponse(ResponseBean response) {
                handleAction(response);
            }

            private void handleAction(ResponseBean response) {
                // Runs for every reply; the response parameter is not read.
                GenericRequestPresenter.this.view.onActionStart();
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // The exception is not forwarded; the view gets only the end signal.
                GenericRequestPresenter.this.view.onActionEnd();
            }
        });
    }

}
