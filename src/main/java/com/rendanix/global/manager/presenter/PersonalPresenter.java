/*
 * Drives the personal-centre screen. Each public method sends a request through PersonalModelImpl
 * and maps the asynchronous result onto IPersonalView; the hosting PersonalFragment is used only
 * for nickname toasts. Member info and statistics build a small JSON body from memberId, and the
 * comment count sends an empty object. The setters and the upload pass on a params string built by
 * the caller. Each handler that inspects a bean first shows any server tmessage, then tests token
 * loss before success. Transport failures go to showNetError and parse failures to showParseError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.listener.NotCommentsCountListener;
import com.rendanix.global.manager.listener.PersonalListener;
import com.rendanix.global.manager.listener.UserImageListener;
import com.rendanix.global.manager.model.IPersonalModel;
import com.rendanix.global.manager.model.impl.PersonalModelImpl;
import com.rendanix.global.ui.fragment.PersonalFragment;
import com.rendanix.global.ui.iview.IPersonalView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class PersonalPresenter {

    private IPersonalModel mPersonalModel;

    private IPersonalView mIPersonalView;

    /**
     * Used only by setNickName, to show toasts from string resources.
     */
    private PersonalFragment mPersonalFragment;

    public PersonalPresenter(IPersonalView iPersonalView, PersonalFragment personalFragment) {
        mIPersonalView = iPersonalView;
        mPersonalModel = new PersonalModelImpl();
        mPersonalFragment = personalFragment;
    }

    /**
     * Gson's addProperty with a Number gives a body such as {"memberId":42}; a null memberId is
     * written as {"memberId":null}.
     */
    public void getMemberInfo(Long memberId) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        mPersonalModel.memberInfoModel(jsonObject.toString(), new PersonalListener() {
            @Override
            public void onInfoSuccess(MemberInfoBean memberInfoBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(memberInfoBean);
                if (!Utils.isNull(memberInfoBean) && !Utils.isNull(memberInfoBean.tmessage)) {
                    mIPersonalView.showTMessage(memberInfoBean.tmessage);
                }
                // Token loss is tested before success, so tokenInvalid wins when both flags are
                // set.
                if (responseBean.tokenMiss) {
                    mIPersonalView.tokenInvalid();
                } else if (responseBean.success) {
                    mIPersonalView.getMemberInfoSuccess(memberInfoBean);
                } else {
                    mIPersonalView.getMemberInfoFailure(memberInfoBean.msg);
                }
            }

            // PersonalListener serves both the info and the statistics requests; this flow handles
            // only onInfoSuccess.
            @Override
            public void onInfoStatisticsSuccess(MemberInfoStatisticsBean memberInfoStatisticsBean) {

            }

            @Override
            public void onFailure(String result) {
                // result is dropped; the view shows its own network-error state.
                mIPersonalView.showNetError();
            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

    public void getMemberInfoStatistics(Long memberId) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        mPersonalModel.memberInfoStatisticsModel(jsonObject.toString(), new PersonalListener() {
            @Override
            public void onInfoSuccess(MemberInfoBean memberInfoBean) {

            }

            @Override
            public void onInfoStatisticsSuccess(MemberInfoStatisticsBean memberInfoStatisticsBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(memberInfoStatisticsBean);
                if (!Utils.isNull(memberInfoStatisticsBean) && !Utils.isNull(memberInfoStatisticsBean.tmessage)) {
                    mIPersonalView.showTMessage(memberInfoStatisticsBean.tmessage);
                }
                if (responseBean.tokenMiss) {
                    mIPersonalView.tokenInvalid();
                } else if (responseBean.success) {
                    mIPersonalView.getMemberInfoStatisticsSuccess(memberInfoStatisticsBean);
                } else {
                    // Statistics failures reuse getMemberInfoFailure, so from the callback alone
                    // the view cannot tell them from member-info failures.
                    mIPersonalView.getMemberInfoFailure(memberInfoStatisticsBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                mIPersonalView.showNetError();
            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

    public void getMyCommentCount() {
        // An empty JsonObject serialises to "{}", so this request carries no member id.
        JsonObject jsonObject = new JsonObject();
        String params = jsonObject.toString();
        mPersonalModel.getCommentCountModel(params, new NotCommentsCountListener() {
            @Override
            public void onSuccess(NotCommentCountBean notCommentCountBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(notCommentCountBean);
                if (!Utils.isNull(notCommentCountBean) && !Utils.isNull(notCommentCountBean.tmessage)) {
                    mIPersonalView.showTMessage(notCommentCountBean.tmessage);
                }
                if (responseBean.tokenMiss) {
                    mIPersonalView.tokenInvalid();
                } else if (responseBean.success) {
                    // A successful response without data is skipped, and neither a success nor a
                    // failure callback reaches the view.
                    if (notCommentCountBean != null && notCommentCountBean.data != null) {
                        mIPersonalView.getcommentsSuccess(notCommentCountBean.data);
                    }
                } else {
                    mIPersonalView.getMemberInfoFailure(notCommentCountBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                mIPersonalView.showNetError();
            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

    public void setNickName(String params) {
        mPersonalModel.memberInfoSetNickName(params, new PersonalListener() {
            @Override
            public void onInfoSuccess(MemberInfoBean memberInfoBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(memberInfoBean);
                if (!Utils.isNull(memberInfoBean) && !Utils.isNull(memberInfoBean.tmessage)) {
                    mIPersonalView.showTMessage(memberInfoBean.tmessage);
                }
                if (responseBean.tokenMiss) {
                    mIPersonalView.tokenInvalid();
                } else if (responseBean.success) {
                    // Success and failure each pair a fragment toast with the usual view callback,
                    // and the toast comes first.
                    mPersonalFragment.showToast(R.string.modify_nickname_success);
                    // The returned bean goes through the same success hook as getMemberInfo, so
                    // the view refreshes just as it does after a first load.
                    mIPersonalView.getMemberInfoSuccess(memberInfoBean);
                } else {
                    mPersonalFragment.showToast(R.string.modify_nickname_failure);
                    mIPersonalView.getMemberInfoFailure(memberInfoBean.msg);
                }
            }

            @Override
            public void onInfoStatisticsSuccess(MemberInfoStatisticsBean memberInfoStatisticsBean) {

            }

            @Override
            public void onFailure(String result) {
                mIPersonalView.showNetError();
            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

    public void setAvator(String params) {
        mPersonalModel.memberInfoSetAvator(params, new PersonalListener() {
            @Override
            public void onInfoSuccess(MemberInfoBean memberInfoBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(memberInfoBean);
                if (!Utils.isNull(memberInfoBean) && !Utils.isNull(memberInfoBean.tmessage)) {
                    mIPersonalView.showTMessage(memberInfoBean.tmessage);
                }
                if (responseBean.tokenMiss) {
                    mIPersonalView.tokenInvalid();
                } else if (responseBean.success) {
                    mIPersonalView.setAvatorSuccess(memberInfoBean);
                } else {
                    // setAvatorFailure takes no argument, so the bean's msg is not shown.
                    mIPersonalView.setAvatorFailure();
                }
            }

            @Override
            public void onInfoStatisticsSuccess(MemberInfoStatisticsBean memberInfoStatisticsBean) {

            }

            @Override
            public void onFailure(String result) {
                mIPersonalView.showNetError();
            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

    /**
     * The upload success and failure callbacks are empty, so only a parse error reaches the view.
     */
    public void uploadPic(String params) {
        mPersonalModel.memberInfoUploadPic(params, new UserImageListener() {
            @Override
            public void uploadSuccess(UserImageBean userImageBean) {

            }

            @Override
            public void uploadFailure(String result) {

            }

            @Override
            public void parseError() {
                mIPersonalView.showParseError();
            }
        });
    }

}
