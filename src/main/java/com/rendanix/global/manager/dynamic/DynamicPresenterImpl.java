/*
 * Loads the message feed and the paged announcements for one listener, both through MessageApi
 * with the stored lifecycle transformer. onAnnouncementFailed sends the caller's params string to
 * getAllMessages, and onAnnouncementPageChanged sends a page number to getNotice.
 * ResponseCodeHandler checks each response and returns success, tokenMiss and msg. On success the
 * data is shown, on tokenMiss a login is requested, and otherwise the message is reported. The
 * feed path and the announcement path report their failures through different view methods.
 */
package com.rendanix.global.manager.dynamic;

import com.rendanix.global.manager.api2.MessageApi;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 动态、公告
 */
public final class DynamicPresenterImpl implements DynamicCallbacks.AnnouncementCallback {

    /**
     * Listener shared by the feed results and the announcement results.
     */
    private DynamicCallbacks.DynamicListener view;
    private LifecycleTransformer lifecycle;

    public DynamicPresenterImpl(DynamicCallbacks.DynamicListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onAnnouncementFailed(String params) {
        // params is passed through as given; this method builds nothing itself.
        MessageApi.getAllMessages(lifecycle,params,new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((DynamicBean) response);
            }

            public void handleResponse(DynamicBean result) {
                // The handler's verdict, not the raw bean, picks the branch: success first, then
                // tokenMiss, then the generic failure.
                ResponseBean ret = ResponseCodeHandler.handleResponse(result);
                if (ret.success) {
                    view.onDynamicLoaded(result);
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.onDynamicFailed(ret.msg);
                    }
                }
                // Runs after every branch above, including success, so the view gets
                // onDynamicEmpty after each feed response.
                view.onDynamicEmpty();
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Uses the exception's toString rather than getMessage, unlike the delivery and
                // refund presenters.
                view.onDynamicFailed(error.toString());
                // The empty hook also follows a network failure, as it does on the response path.
                view.onDynamicEmpty();
            }
        });
    }

    @Override
    public void onAnnouncementPageChanged(int page) {
        // page goes straight to getNotice with no bounds check.
        MessageApi.getNotice(lifecycle,page,new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((AnnouncementBean) response);
            }

            public void handleResponse(AnnouncementBean result) {
                ResponseBean ret = ResponseCodeHandler.handleResponse(result);
                if (ret.success) {
                    view.onAnnouncementLoaded(result);
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    }else{
                        // Announcement failures go to onDynamicRefreshFailed, not onDynamicFailed,
                        // and no empty hook follows.
                        view.onDynamicRefreshFailed(ret.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors on the announcement path reach the same refresh-failed callback
                // as server-side failures.
                view.onDynamicRefreshFailed(error.toString());
            }
        });
    }

}
