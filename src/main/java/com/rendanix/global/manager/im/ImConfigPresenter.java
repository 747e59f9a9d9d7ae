/*
 * Builds a JSON request from entrance, nickname and shop id, asks EasemobApi for the IM
 * configuration and account, and passes the result or the error text to the view. The presenter
 * keeps no request state: each onConfigResult call sends one request, and the reply comes back
 * through a BaseResponseCallback built with the same context and view.
 */
package com.rendanix.global.manager.im;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.global.manager.contract.im.IMConfigContract;
import com.rendanix.global.manager.easemob.EasemobApi;
import com.rendanix.global.manager.UserManager;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ImConfigPresenter implements IMConfigContract.Callback2 {

    private Context context;
    private IMConfigContract.View2 view;
    /**
     * Passed to the API call so the request is bound to the lifecycle this transformer came from.
     */
    public LifecycleTransformer lifecycleProvider;

    public ImConfigPresenter(Context context, IMConfigContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onConfigResult(String entrance, String nickName, String shopId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entrance", entrance);
        jsonObject.addProperty("nickName", nickName);
        jsonObject.addProperty("shopId", shopId);
        // The clientId field is sent only for a guest whose stored client id is non-empty; a
        // logged-in user never sends it.
        if (!UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(Preferences.getInstance().getClientId())) {
            jsonObject.addProperty("clientId", Preferences.getInstance().getClientId());
        }
        EasemobApi.fetchConfigAndAccount(lifecycleProvider, jsonObject.toString(), new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object o) {
                handleResponse((IMConfigResponse) o);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // Qualified with ImConfigPresenter.this to read the presenter's own view field,
                // and the null check skips the report when no view was given.
                if (null != ImConfigPresenter.this.view) {
                    ImConfigPresenter.this.view.showImConfigError(error.getMessage());
                }
            }

            public void handleResponse(IMConfigResponse response) {
                if (null != ImConfigPresenter.this.view) {
                    ImConfigPresenter.this.view.showImConfig(response);
                }
            }
        });
    }
}
