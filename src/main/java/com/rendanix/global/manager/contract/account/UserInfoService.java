package com.rendanix.global.manager.contract.account;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;

public interface UserInfoService {

    /**
     * The member's profile page: the profile, the babies, and changes to them.
     */
    interface UserInfoView extends LoadingView {
        void onUserInfoLoaded(UserInformationBean bean);

        void onBabyListLoaded(BabyListBean bean);

        void onModifyResult(ModifyUserBean bean);

        /**
         * The new head image passed the content check and may be saved.
         */
        void onAvatarUploadSuccess();

        void onAvatarUploadFail(String message);

        void onMessage(String message);
    }
}
