/*
 * Wraps UserBabyPresenter and forwards its results to an account.UserInfoService view. The profile
 * and the baby list each reach their own view callback, while both error paths end in onMessage.
 * The two load methods only pass memberId on and return nothing.
 */
package com.rendanix.global.manager.presenter.userinfo;

import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.contract.account.UserInfoService;
import com.rendanix.global.manager.user.UserBabyPresenter;
import com.rendanix.global.manager.userinfo.BabyCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the member's profile and babies for the profile page; the requests are
 * UserBabyPresenter's.
 */
public final class UserInformationPresenter {

    private final UserBabyPresenter info;

    public UserInformationPresenter(final UserInfoService.UserInfoView view, LifecycleTransformer lifecycle) {
        // Both error callbacks map to onMessage, so the view cannot tell a profile failure from a
        // baby-list failure.
        this.info = new UserBabyPresenter(new BabyCallbacks.BabyListCallback() {
            @Override
            public void onUserInfoLoaded(UserInformationBean userInformationBean) {
                view.onUserInfoLoaded(userInformationBean);
            }

            @Override
            public void onBabyDataError(String message) {
                view.onMessage(message);
            }

            @Override
            public void onBabyListLoaded(BabyListBean babyListBean) {
                view.onBabyListLoaded(babyListBean);
            }

            @Override
            public void onBabyListError(String message) {
                view.onMessage(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    public void loadUserInfo(long memberId) {
        // memberId goes to info.onBabySelected. Results come back only through the callback built
        // in the constructor.
        info.onBabySelected(memberId);
    }

    public void loadBabyList(long memberId) {
        // memberId goes to info.onBabyRemoved. As with loadUserInfo, the result comes only through
        // that callback.
        info.onBabyRemoved(memberId);
    }
}
