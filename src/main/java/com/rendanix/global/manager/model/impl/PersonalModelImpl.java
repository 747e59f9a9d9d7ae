/*
 * Connects the personal-center requests to listener interfaces: member info, statistics, nickname
 * and avatar changes, picture upload and the not-comments count. Each method passes params
 * unchanged to PersonalBusiness or NotCommentsCountBusiness and keeps no state of its own. Three
 * of the four PersonalListener methods report through onInfoSuccess. A listener therefore cannot
 * tell from the callback alone whether a fetch, a nickname change or an avatar change produced the
 * MemberInfoBean. Callers that run several of these at once have to track that themselves.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.business.usercenter.NotCommentsCountBusiness;
import com.rendanix.global.manager.business.usercenter.PersonalBusiness;
import com.rendanix.global.manager.listener.NotCommentsCountListener;
import com.rendanix.global.manager.listener.PersonalListener;
import com.rendanix.global.manager.listener.UserImageListener;
import com.rendanix.global.manager.model.IPersonalModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * des:个人中心接口
 */
public class PersonalModelImpl implements IPersonalModel {

    @Override
    public void memberInfoModel(String params, final PersonalListener listener) {
        // A plain member-info fetch. Its MemberInfoBean goes to the same onInfoSuccess that the
        // nickname and avatar updates use.
        PersonalBusiness.getMemberInfo(params, new Response.Listener<MemberInfoBean>() {
            @Override
            public void onResponse(MemberInfoBean response) {
                listener.onInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // All four PersonalListener methods share onFailure, so the failure does not name
                // the request that failed, and the message may be null.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void memberInfoStatisticsModel(String params, final PersonalListener listener) {
        PersonalBusiness.getMemberInfoStatistics(params, new Response.Listener<MemberInfoStatisticsBean>() {
            @Override
            public void onResponse(MemberInfoStatisticsBean response) {
                // Statistics have their own success callback, but their failures still go to the
                // shared onFailure.
                listener.onInfoStatisticsSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void memberInfoSetNickName(String params, final PersonalListener listener) {
        // A nickname change answers with a full MemberInfoBean, which reaches onInfoSuccess
        // exactly as a plain fetch would.
        PersonalBusiness.setNickName(params, new Response.Listener<MemberInfoBean>() {
            @Override
            public void onResponse(MemberInfoBean response) {
                listener.onInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void memberInfoSetAvator(String params, final PersonalListener listener) {
        // An avatar change also answers with a MemberInfoBean through onInfoSuccess, so it looks
        // the same to the listener as a fetch or a nickname change.
        PersonalBusiness.setAvator(params, new Response.Listener<MemberInfoBean>() {
            @Override
            public void onResponse(MemberInfoBean response) {
                listener.onInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void memberInfoUploadPic(String params, final UserImageListener listener) {
        // The upload reports through UserImageListener rather than PersonalListener, so its
        // success and failure stay apart from the member-info callbacks.
        PersonalBusiness.uploadPic(params, new Response.Listener<UserImageBean>() {
            @Override
            public void onResponse(UserImageBean response) {
                listener.uploadSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.uploadFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getCommentCountModel(String params, final NotCommentsCountListener listener) {
        // This uses NotCommentsCountBusiness rather than PersonalBusiness, and its own listener
        // type, so its failures never reach PersonalListener.onFailure.
        NotCommentsCountBusiness.getNotCommentsCount(params, new Response.Listener<NotCommentCountBean>() {
            @Override
            public void onResponse(NotCommentCountBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }
}
