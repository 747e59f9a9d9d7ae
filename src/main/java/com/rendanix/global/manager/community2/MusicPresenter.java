/*
 * Looks up music by name through MusicApi and reports the result to a MusicListener. The request
 * runs through a BaseResponseCallback built from the stored Context and view, which delivers
 * parsed responses to onResponse and failures to onNewErrorResponse. Both paths call hideLoading
 * first, so the loading state is cleared before any result or failure reaches the view.
 */
package com.rendanix.global.manager.community2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.community.MusicApi;
import com.rendanix.global.manager.bean.community.MusicResponseBean;
import com.rendanix.global.manager.contract2.MusicCallbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class MusicPresenter implements MusicCallbacks.MusicRequestCallback {

    private MusicCallbacks.MusicListener view;
    private LifecycleTransformer lifecycleProvider;
    private Context              context;

    public MusicPresenter(Context mContext, MusicCallbacks.MusicListener view, LifecycleTransformer lifecycleProvider) {
        this.context = mContext;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onMusicRequestFailed(String musicName) {
        JsonObject params = new JsonObject();
        // The single name is sent under the key "names", e.g. {"names":"x"}.
        params.addProperty("names", musicName);

        MusicApi.getArticleMusic(this.lifecycleProvider, params.toString(), new BaseResponseCallback(context, this.view) {

            @Override
            public void onResponse(Object response) {
                handleMusic((MusicResponseBean) response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                MusicPresenter.this.view.hideLoading();
                // The message is passed on unchanged here and can be null.
                MusicPresenter.this.view.onMusicFailed(error.getMessage());
            }

            public void handleMusic(MusicResponseBean responseBean) {
                MusicPresenter.this.view.hideLoading();

                // A response with no data counts as a failure and is reported with an empty
                // message.
                if (responseBean.data != null) {
                    MusicPresenter.this.view.onMusicLoaded(responseBean.data);
                } else {
                    MusicPresenter.this.view.onMusicFailed("");
                }
            }
        });

    }
}
