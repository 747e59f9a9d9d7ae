/*
 * Fetches the member profile for a caller-built request body. On success it shows the profile and
 * also stores it in the UserManager singleton, so later readers of UserManager see it. Failed
 * replies go through ResponseCodeHandler to onLoginRequired or to showMemberInfoError. Network
 * errors pass the exception message, which may be null.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api2.MemberApi;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.MemberInfoCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 个人资料加载
 */
public final class MemberInfoRepository implements MemberInfoCallbacks.MemberErrorListener {
    private MemberInfoCallbacks.MemberInfoListener listener;
    private LifecycleTransformer lifecycle;

    public MemberInfoRepository(MemberInfoCallbacks.MemberInfoListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String body) {
        // The body is passed to MemberApi.getMemberInfo unchanged, together with the lifecycle
        // transformer.
        MemberApi.getMemberInfo(lifecycle, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleMemberInfo((MemberInfoBean) response);
            }

            void handleMemberInfo(MemberInfoBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // The listener is told before UserManager is updated, so code in
                    // showMemberInfo that reads UserManager still sees the previous member info
                    // during that call.
                    listener.showMemberInfo(response);
                    UserManager.getInstance().setMemberInfo(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.showMemberInfoError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // getMessage() may return null, and it is passed on as is.
                listener.showMemberInfoError(error.getMessage());
            }
        });
    }

}
