/*
 * Callback contracts for the baby list: one interface reports the user's info and the baby list,
 * each with its own error method, and the other reports a baby id being selected or removed.
 */
package com.rendanix.global.manager.userinfo;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;

public interface BabyCallbacks {

    /**
     * 获取宝贝列表
     */
    interface BabyListCallback extends LoadingView {

        void onUserInfoLoaded(UserInformationBean userInformationBean);

        void onBabyDataError(String message);

        void onBabyListLoaded(BabyListBean babyListBean);

        void onBabyListError(String message);
    }

    /**
     * 一个宝贝的ID
     */
    interface BabyIdCallback {

        /**
         * Ids are longs, and both selection and removal pass only the id.
         */
        void onBabySelected(long babyId);

        void onBabyRemoved(long babyId);
    }

}
