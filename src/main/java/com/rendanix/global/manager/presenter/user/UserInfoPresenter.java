package com.rendanix.global.manager.presenter.user;

import com.rendanix.global.manager.contract.user.UserInfoContract;
import com.rendanix.global.manager.userinfo.UserActionCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Saves the member's tags (skin type, shopping habits; member.target update) for a
 * UserInfoContract view; the request is user.UserInfoPresenter's.
 */
public final class UserInfoPresenter {

    private final com.rendanix.global.manager.user.UserInfoPresenter profile;

    public UserInfoPresenter(final UserInfoContract.UserInfoView view, LifecycleTransformer lifecycle) {
        this.profile = new com.rendanix.global.manager.user.UserInfoPresenter(new UserActionCallbacks.UserSimpleCallback() {
            @Override
            public void onUserActionDone() {
                view.onSuccess();
            }

            @Override
            public void onUserActionError(String message) {
                view.onFailed(message);
            }
        }, lifecycle);
    }

    /**
     * @param memberId the member
     * @param cId      the tag group: 1 skin type, 2 shopping habits
     * @param typeIds  the chosen tag ids, comma separated
     */
    public void submitUserTags(long memberId, int cId, String typeIds) {
        profile.onUserAction(memberId, cId, typeIds);
    }
}
