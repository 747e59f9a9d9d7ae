/*
 * Loads member data for a baby-list view. Both callbacks show loading, post the member id as JSON,
 * and call hideLoading before reporting a result or an error, so each show has a matching hide.
 * Selecting a baby fetches user info via UserAccountApi and passes the bean straight on. Removing
 * one refetches the whole baby list via BabyApi and sorts the reply through ResponseCodeHandler
 * into success, missing token or other error. The listener is never null-checked here, so it must
 * be supplied.
 */
package com.rendanix.global.manager.user;

import com.rendanix.global.manager.baby.BabyApi;
import com.rendanix.global.manager.api2.UserAccountApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.userinfo.BabyCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class UserBabyPresenter implements BabyCallbacks.BabyIdCallback {

    private BabyCallbacks.BabyListCallback listener;
    /**
     * Handed to each API call so the request is tied to the owner's lifecycle.
     */
    private LifecycleTransformer lifecycle;

    public UserBabyPresenter(BabyCallbacks.BabyListCallback listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onBabySelected(long memberId) {
        // Loading starts before the request is built. Every later path through both listeners
        // calls hideLoading once.
        this.listener.showLoading(false, "");

        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);

        UserAccountApi.getUserInfo(lifecycle, param.toString(),
                new Callbacks.ResponseListener<UserInformationBean>() {

                    @Override
                    public void onResponse(UserInformationBean userInformationBean) {
                        handleUserInfoResponse(userInformationBean);
                    }

                    private void handleUserInfoResponse(final UserInformationBean userInformationBean) {
                        // The indicator is hidden before the data is delivered, so the view
                        // handles the info with loading already off.
                        listener.hideLoading();
                        listener.onUserInfoLoaded(userInformationBean);
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        listener.hideLoading();
                        listener.onBabyListError(error.getMessage());
                    }
                });
    }

    @Override
    public void onBabyRemoved(long memberId) {
        this.listener.showLoading(false, "");

        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);

        // Removal is answered by fetching the full list for the member id, so the view receives
        // fresh server data rather than the removed id.
        BabyApi.getBabyList(lifecycle, param.toString(),
                new Callbacks.ResponseListener<BabyListBean>() {

                    @Override
                    public void onResponse(BabyListBean babyListBean) {
                        handleBabyListResponse(babyListBean);
                    }

                    private void handleBabyListResponse(final BabyListBean babyListBean) {
                        listener.hideLoading();

                        // The if-chain checks success first, then tokenMiss, then falls back to
                        // the message. A reply flagged both successful and token-missing therefore
                        // counts as success.
                        ResponseBean response = ResponseCodeHandler.handleResponse(babyListBean);

                        if (response.success) {
                            listener.onBabyListLoaded(babyListBean);
                        } else if (response.tokenMiss) {
                            // A missing token is reported as onLoginRequired instead of as an
                            // error message.
                            listener.onLoginRequired();
                        } else {
                            listener.onBabyDataError(response.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        listener.hideLoading();
                        // This path hands the view the exception's toString() text, unlike the
                        // getMessage() used on the user-info path.
                        listener.onBabyDataError(error.toString());
                    }
                });

    }
}
