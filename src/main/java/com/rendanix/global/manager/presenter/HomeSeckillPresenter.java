/*
 * Fetches the home page flash-sale block from a given url and hands it to the view. requestSeckill
 * starts the call through SecKillApi; the callback either casts the reply and passes it on through
 * handleSeckill, or shows the network error as text.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.delivery.homepage.SecKillApi;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.contract.home.HomeSeckillContract;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class HomeSeckillPresenter implements HomeSeckillContract.Model {
    private Context context;
    private HomeSeckillContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public HomeSeckillPresenter(Context context, HomeSeckillContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestSeckill(String url) {
        // The reply is cast to HomeRecomSeckillBean without a check. Network failures arrive in
        // onNewErrorResponse and reach the view as the exception's toString text.
        SecKillApi.getHomeSecKill(lifecycleProvider, url, new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object response) {
                handleSeckill((HomeRecomSeckillBean) response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showSeckillError(error.toString());
            }
        });
    }

    /**
     * No response code is checked here, so the bean reaches the view as received.
     */
    public void handleSeckill(HomeRecomSeckillBean bean) {
        view.showSeckill(bean);
    }
}
