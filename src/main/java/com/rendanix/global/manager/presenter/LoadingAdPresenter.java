/*
 * Fetches the loading-screen ad for a device and passes it to the view. showError calls LoginApi
 * with a BaseResponseCallback built from the context and view. Any reply goes to showLoadingAd
 * without a response-code check, and a network error goes to showLoadingAdError.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.contract.LoadingAdCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class LoadingAdPresenter implements LoadingAdCallbacks.LoadingAdErrorListener {

    /**
     * Kept only so it can be given to BaseResponseCallback.
     */
    private Context context;
    private LoadingAdCallbacks.LoadingAdListener view;
    private LifecycleTransformer lifecycle;

    public LoadingAdPresenter(Context context,LoadingAdCallbacks.LoadingAdListener view,
                              LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String deviceId) {
        // Despite the method's name, this issues a request; deviceId is passed through unchanged.
        LoginApi.getLoadingAd(lifecycle, deviceId, new BaseResponseCallback<LoadingAdBean>(context,view) {
            @Override
            public void onResponse(LoadingAdBean response) {
                handleLoadingAd(response);
            }
            private void handleLoadingAd(LoadingAdBean response) {
                // Forwards every reply as received, whatever its code.
                LoadingAdPresenter.this.view.showLoadingAd(response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // getMessage omits the exception class name and is null when the exception was
                // created without a message.
                LoadingAdPresenter.this.view.showLoadingAdError(error.getMessage());
            }
        });
    }
}
