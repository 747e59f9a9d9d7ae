/*
 * Sends profile changes and member-target updates through UserAccountApi and reports outcomes to
 * one of two callbacks. Each constructor fills only one of them. The UserModifyCallback form
 * serves the name check, the avatar check and the detailed update; the UserSimpleCallback form
 * serves the target update. A presenter must therefore be built with the constructor matching the
 * methods it will receive. Both profile requests nest the fields under param beside memberId and
 * the update type, and count a reply as success only when its data code is 0.
 */
package com.rendanix.global.manager.user;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api2.UserAccountApi;
import com.rendanix.global.manager.bean.usercenter.userinfo.CheckNameUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.CheckPornBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.userinfo.UserActionCallbacks;
import com.rendanix.global.manager.userinfo.UserInfoCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class UserInfoPresenter implements UserInfoCallbacks.ModifyUserInfoCallback, UserActionCallbacks.UserLongIntegerCallback {

    /**
     * Set only by the first constructor; it stays null when the presenter is built with a simple
     * action callback.
     */
    private UserInfoCallbacks.UserModifyCallback listener;
    /**
     * Set only by the second constructor; it stays null when the presenter is built with a modify
     * callback.
     */
    private UserActionCallbacks.UserSimpleCallback action;
    /**
     * Final and assigned by both constructors, so every request made here is bound to the same
     * lifecycle.
     */
    private final LifecycleTransformer lifecycle;

    public UserInfoPresenter(UserInfoCallbacks.UserModifyCallback listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    public UserInfoPresenter(UserActionCallbacks.UserSimpleCallback action, LifecycleTransformer lifecycle) {
        this.action = action;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onUserInfoModified(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName, String phoneNumber, String openId, String signature, String platformId, String unionId) {

        // Loading is shown before the request, and both result callbacks hide it first.
        this.listener.showLoading(false, "");

        JsonObject json = new JsonObject();

        // The access token is read from UserManager at call time rather than taken from the
        // caller, so it reflects the current session.
        json.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        json.addProperty("accountName", accountName);
        json.addProperty("gender", gender);
        json.addProperty("headPortrait", headImage);
        json.addProperty("nickName", nickName);
        json.addProperty("mobile", phoneNumber);
        json.addProperty("openId", openId);
        json.addProperty("personalizedSignature", signature);
        json.addProperty("platformId", platformId);
        json.addProperty("unionId", unionId);
        // update is sent as the literal false here and in the detailed update.
        json.addProperty("update", false);

        // The profile fields are wrapped under the key param. memberId and accountUpdateTypeEnum
        // sit beside it at the top level, with memberId taken from UserManager and not from any
        // argument.
        JsonObject param = new JsonObject();
        param.add("param", json);
        param.addProperty("memberId", UserManager.getInstance().getMemberId());
        param.addProperty("accountUpdateTypeEnum", accountUpdateTypeEnum);

        // The whole profile payload is sent to checkUserName. The reply then decides between
        // onModifyComplete and onModifyDenied.
        UserAccountApi.checkUserName(lifecycle, param.toString(),
                new Callbacks.ResponseListener<CheckNameUserBean>() {

                    @Override
                    public void onResponse(CheckNameUserBean checkNameUserBean) {
                        handleCheckNameResponse(checkNameUserBean);
                    }

                    private void handleCheckNameResponse(CheckNameUserBean checkNameUserBean) {
                        listener.hideLoading();
                        // Success needs a bean with non-null data whose code is 0. For example,
                        // data with code 1 fails this test, reaches the else branch below and
                        // passes data.message to onModifyDenied.
                        if (checkNameUserBean == null || checkNameUserBean.getData() == null || checkNameUserBean.getData().getCodeX() != 0) {
                            // When data is missing, the bean's top-level msg is reported instead
                            // of the nested message.
                            if (checkNameUserBean == null || checkNameUserBean.getData() == null) {
                                listener.onModifyDenied(checkNameUserBean.msg);
                            } else {
                                listener.onModifyDenied(checkNameUserBean.getData().getMessage());
                            }
                            return;
                        }
                        listener.onModifyComplete();
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        listener.hideLoading();
                        listener.onModifyDenied(error.getMessage());
                    }
                }
        );
    }

    @Override
    public void onUserAction(long memberId, Integer cId, String typeIds) {

        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);
        // cId is a boxed Integer. Gson's addProperty(String, Number) stores a null as JSON null
        // instead of throwing.
        param.addProperty("cId", cId);
        param.addProperty("typeIds", typeIds);

        // No loading indicator is shown for this request, and the reply is not inspected, so any
        // successful response counts as done.
        UserAccountApi.updateMemberTarget(lifecycle, param.toString(),
                new Callbacks.ResponseListener<ModifyUserBean>() {

                    @Override
                    public void onResponse(ModifyUserBean checkNameUserBean) {
                        handleUserActionResponse(checkNameUserBean);
                    }

                    private void handleUserActionResponse(ModifyUserBean checkNameUserBean) {
                        // The ModifyUserBean is ignored; only the arrival of a response is
                        // reported.
                        action.onUserActionDone();
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        action.onUserActionError(error.getMessage());
                    }
                }
        );
    }

    @Override
    public void onModifyUserInfoError(String avatarPath) {
        // Sends the avatar path as imageUrl for a content check. The reply decides whether the
        // profile edit may begin or is rejected with the server's text.
        final JsonObject json = new JsonObject();
        json.addProperty("imageUrl", avatarPath);

        UserAccountApi.checkImageCensor(lifecycle, json.toString(),
                new Callbacks.ResponseListener<CheckPornBean>() {

                    @Override
                    public void onResponse(CheckPornBean checkNameUserBean) {
                        handleCensorResponse(checkNameUserBean);
                    }

                    private void handleCensorResponse(CheckPornBean checkNameUserBean) {
                        // code 2 marks an image rejected by the content check
                        if (checkNameUserBean.data != null && checkNameUserBean.data.code == 2) {
                            listener.onModifyInvalid(checkNameUserBean.data.msg);
                        } else {
                            // Any other reply starts the edit, including null data. For example,
                            // data codes 0 and 1 both reach onModifyStart.
                            listener.onModifyStart();
                        }
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        // A network failure counts as a rejection with a fixed retry-later
                        // message, so the edit never starts without a completed check.
                        listener.onModifyInvalid("小奥出错了，请稍后再试");
                    }
                });
    }

    /**
     * Builds the same payload as onUserInfoModified plus address and birthday, but sends it to
     * updateUserInfo. Failures go to onModifyError, and success hands the whole reply to
     * onUserModified.
     */
    @Override
    public void onUserInfoModifiedDetailed(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName, String phoneNumber, String openId, String signature, String platformId, String unionId, String address, String birthday) {

        this.listener.showLoading(false, "");

        JsonObject json = new JsonObject();

        json.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        json.addProperty("accountName", accountName);
        json.addProperty("gender", gender);
        json.addProperty("headPortrait", headImage);
        json.addProperty("nickName", nickName);
        json.addProperty("mobile", phoneNumber);
        json.addProperty("openId", openId);
        json.addProperty("personalizedSignature", signature);
        json.addProperty("platformId", platformId);
        json.addProperty("unionId", unionId);
        json.addProperty("update", false);
        // address and birthday are the only additions to the plain modify payload. Both are passed
        // as given, with no format check.
        json.addProperty("address", address);
        json.addProperty("birthday", birthday);


        JsonObject param = new JsonObject();
        param.add("param", json);
        param.addProperty("memberId", UserManager.getInstance().getMemberId());
        param.addProperty("accountUpdateTypeEnum", accountUpdateTypeEnum);

        UserAccountApi.updateUserInfo(lifecycle, param.toString(),
                new Callbacks.ResponseListener<ModifyUserBean>() {

                    @Override
                    public void onResponse(ModifyUserBean checkNameUserBean) {
                        handleModifyResponse(checkNameUserBean);
                    }

                    private void handleModifyResponse(ModifyUserBean checkNameUserBean) {
                        listener.hideLoading();
                        // Uses the same success rule as the name check: data present with code 0.
                        // Otherwise the nested message goes to onModifyError, or the bean's msg
                        // when data is missing.
                        if (checkNameUserBean == null || checkNameUserBean.getData() == null || checkNameUserBean.getData().getCodeX() != 0) {
                            if (checkNameUserBean == null || checkNameUserBean.getData() == null) {
                                listener.onModifyError(checkNameUserBean.msg);
                            } else {
                                listener.onModifyError(checkNameUserBean.getData().getMessage());
                            }
                            return;
                        }
                        listener.onUserModified(checkNameUserBean);
                    }
                },
                new Callbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetworkException error) {
                        listener.hideLoading();
                        // Network failures share onModifyError with server-side rejections, so the
                        // view cannot tell the two apart from the call alone.
                        listener.onModifyError(error.getMessage());
                    }
                }
        );
    }
}
