/*
 * Fetches invite details and forwards the reply to the view unchanged, with no check on msg or
 * data, so the view alone interprets the reply.
 */
package com.rendanix.global.manager.invite2;

import com.rendanix.global.manager.bean.invitefriends.InviteFriendsBean;
import com.rendanix.global.manager.contract.InviteFriendsCallback;
import com.rendanix.global.manager.invite.InviteApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class InviteFriendsPresenter implements InviteFriendsCallback.InviteStartCallback {

    private final InviteFriendsCallback.InviteResultCallback view;
    private final LifecycleTransformer lifecycleProvider;
    private InviteFriendsBean inviteBean;

    public InviteFriendsPresenter(InviteFriendsCallback.InviteResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestInviteFriends() {
        InviteApi.getInviteDetail(lifecycleProvider, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((InviteFriendsBean) response);
            }

            // No msg check happens here, so any reply that parses as an InviteFriendsBean arrives
            // through onInviteSuccess.
            public void handleResponse(InviteFriendsBean bean) {
                view.onInviteSuccess(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The error text is the exception's toString() rather than its getMessage().
                view.onInviteError(error.toString());
            }
        });
    }
}
