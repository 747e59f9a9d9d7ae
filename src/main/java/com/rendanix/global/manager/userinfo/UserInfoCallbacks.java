/*
 * Callback contracts for changing user info: one reports the modified account fields, the other
 * the stages and outcomes of a modify request.
 */
package com.rendanix.global.manager.userinfo;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;

/**
 * 个人信息Callbacks类
 */
public interface UserInfoCallbacks {

    interface ModifyUserInfoCallback {

        /**
         * Takes ten values in a fixed positional order; the detailed variant repeats them and
         * appends address and birthday, so swapping two string arguments still compiles.
         */
        void onUserInfoModified(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName, String phoneNumber, String openId, String signature, String platformId, String unionId);

        void onUserInfoModifiedDetailed(int accountUpdateTypeEnum, String accountName, int gender, String headImage, String nickName, String phoneNumber, String openId, String signature, String platformId, String unionId, String address, String birthday);

        /**
         * The single error argument is named avatarPath.
         */
        void onModifyUserInfoError(String avatarPath);
    }

    /**
     * 修改用户信息回调接口
     */
    public interface UserModifyCallback extends LoadingView {

        /**
         * Besides success, a request can end as error, invalid or denied, each with its own
         * message; start and complete bracket the request, but the interface itself enforces no
         * call order.
         */
        void onUserModified(ModifyUserBean versionBean);

        void onModifyStart();

        void onModifyComplete();

        void onModifyError(String message);

        void onModifyInvalid(String message);

        void onModifyDenied(String message);
    }


}
