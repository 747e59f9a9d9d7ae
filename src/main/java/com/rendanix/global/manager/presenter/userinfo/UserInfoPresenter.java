/*
 * Wraps user.UserInfoPresenter for two kinds of profile view, chosen by which constructor runs.
 * Each constructor builds its own UserModifyCallback that renames the shared callbacks to its
 * view's methods. The public methods only forward arguments to the wrapped presenter, and outcomes
 * come back through that callback. The class keeps no state besides the wrapped presenter.
 */
package com.rendanix.global.manager.presenter.userinfo;

import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.contract.account.UserInfoService;
import com.rendanix.global.manager.userinfo.UserInfoCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Changes the member's profile: checking a new account name (checkUserName), saving a field
 * (updateUserInfo) and checking a new head image (content check). The requests are
 * user.UserInfoPresenter's; the profile page and the one-field pages each get the outcome under
 * their own names.
 */
public final class UserInfoPresenter {

    /**
     * Final, and set by whichever constructor ran, so an instance reports to exactly one view.
     */
    private final com.rendanix.global.manager.user.UserInfoPresenter profile;

    /**
     * For the account.UserInfoService view: errors and denials both become onMessage, and
     * onModifyComplete reaches nothing.
     */
    public UserInfoPresenter(final UserInfoService.UserInfoView view, LifecycleTransformer lifecycle) {
        this.profile = new com.rendanix.global.manager.user.UserInfoPresenter(new UserInfoCallbacks.UserModifyCallback() {
            @Override
            public void onUserModified(ModifyUserBean bean) {
                view.onModifyResult(bean);
            }

            // onModifyStart is reported to this view as onAvatarUploadSuccess, and onModifyInvalid
            // below as onAvatarUploadFail.
            @Override
            public void onModifyStart() {
                view.onAvatarUploadSuccess();
            }

            @Override
            public void onModifyComplete() {
            }

            @Override
            public void onModifyError(String message) {
                view.onMessage(message);
            }

            @Override
            public void onModifyInvalid(String message) {
                view.onAvatarUploadFail(message);
            }

            @Override
            public void onModifyDenied(String message) {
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

    /**
     * For the userinfo.UserInfoService view every callback reaches a method. Start closes the
     * dialog, complete opens the rename dialog, and error, invalid and denied go to showError,
     * showMessage and showWarning.
     */
    public UserInfoPresenter(final com.rendanix.global.manager.contract.userinfo.UserInfoService.UserInfoView view,
                             LifecycleTransformer lifecycle) {
        this.profile = new com.rendanix.global.manager.user.UserInfoPresenter(new UserInfoCallbacks.UserModifyCallback() {
            @Override
            public void onUserModified(ModifyUserBean bean) {
                view.showModifyResult(bean);
            }

            @Override
            public void onModifyStart() {
                view.dismissDialog();
            }

            @Override
            public void onModifyComplete() {
                view.showRenameDialog();
            }

            @Override
            public void onModifyError(String message) {
                view.showError(message);
            }

            @Override
            public void onModifyInvalid(String message) {
                view.showMessage(message);
            }

            @Override
            public void onModifyDenied(String message) {
                view.showWarning(message);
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

    /**
     * Saves the profile field that accountUpdateTypeEnum names (0 head image, 1 nickname, 2 gender,
     * 5 account name, 6 signature, 7 address, 8 birthday); the other arguments may be null.
     */
    public void update(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName,
                       String phoneNumber, String openId, String signature, String platformId, String unionId,
                       String address, String birthday) {
        // All twelve arguments pass unchanged to onUserInfoModifiedDetailed. For example, saving a
        // nickname means passing 1 and the new nickName, with the unused strings null; gender is
        // still sent as given.
        profile.onUserInfoModifiedDetailed(accountUpdateTypeEnum, accountName, gender, headImage, nickName,
                phoneNumber, openId, signature, platformId, unionId, address, birthday);
    }

    /**
     * Alias of update with the same arguments.
     */
    public void modifyUserInfo(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName,
                               String phoneNumber, String openId, String signature, String platformId, String unionId,
                               String address, String birthday) {
        update(accountUpdateTypeEnum, accountName, gender, headImage, nickName, phoneNumber, openId, signature,
                platformId, unionId, address, birthday);
    }

    /**
     * Only checks the new value (an account name may be taken); nothing is saved.
     */
    public void updateUserInfo(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName,
                               String phoneNumber, String openId, String signature, String platformId, String unionId) {
        // Goes to onUserInfoModified rather than onUserInfoModifiedDetailed, and has no address or
        // birthday parameters.
        profile.onUserInfoModified(accountUpdateTypeEnum, accountName, gender, headImage, nickName, phoneNumber,
                openId, signature, platformId, unionId);
    }

    /**
     * Runs the content check on a new head image before it is saved.
     */
    public void setAvatar(String imageUrl) {
        // The image URL is handed to onModifyUserInfoError. The outcome arrives through whichever
        // view callback the constructor installed.
        profile.onModifyUserInfoError(imageUrl);
    }
}
