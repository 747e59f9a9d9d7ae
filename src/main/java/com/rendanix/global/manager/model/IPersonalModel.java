/*
 * Member profile operations. Reading info and statistics, and setting the avatar or nick name,
 * report to PersonalListener. Picture upload uses UserImageListener instead, and the comment count
 * uses NotCommentsCountListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.NotCommentsCountListener;
import com.rendanix.global.manager.listener.PersonalListener;
import com.rendanix.global.manager.listener.UserImageListener;

public interface IPersonalModel {


    void memberInfoModel(String memberId, PersonalListener listener);

    /**
     * The picture travels as a String, not as bytes or a file, and the result comes back as a
     * UserImageBean.
     */
    void memberInfoUploadPic(String picData, UserImageListener listener);

    void memberInfoSetAvator(String params, PersonalListener listener);

    void memberInfoSetNickName(String params, PersonalListener listener);

    void memberInfoStatisticsModel(String params, PersonalListener listener);

    void getCommentCountModel(String params, NotCommentsCountListener notCommentsCountListener);

}
