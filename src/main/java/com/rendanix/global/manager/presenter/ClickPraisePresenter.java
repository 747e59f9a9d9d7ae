/*
 * Sends like and unlike requests for a comment through IClickPraiseModel and reports the result to
 * IClickPraiseView. Both methods build the same JSON params from commentId and memberId, log them,
 * and pass the string to the model. Their listeners differ only in the model call used and the
 * failure text. An unlike that succeeds is also reported through clickPraiseSuccess, so the view
 * gets the same success call for both actions.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.listener.ClickPraiseListener;
import com.rendanix.global.manager.model.IClickPraiseModel;
import com.rendanix.global.manager.model.impl.ClickPraiseModelImpl;
import com.rendanix.global.ui.iview.IClickPraiseView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class ClickPraisePresenter {

    private static final String TAG = ReplyCommentsPresenter.class.getSimpleName();
    private IClickPraiseModel clickPraiseModel;
    private IClickPraiseView mIClickPraiseView;

    public ClickPraisePresenter(IClickPraiseView mIClickPraiseView) {
        this.mIClickPraiseView = mIClickPraiseView;
        clickPraiseModel = new ClickPraiseModelImpl();
    }

    /**
     * 用户对评论点赞
     */
    public void clickPraise(String commentId, final String memberId) {
        // Both ids go into params, so commentId 7 and memberId 3 give
        // {"commentId":"7","memberId":"3"}.
        JsonObject praise = new JsonObject();
        praise.addProperty("commentId", commentId);
        praise.addProperty("memberId", memberId);
        String params = praise.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        clickPraiseModel.clickPraiseModel(params, new ClickPraiseListener() {
            @Override
            public void onSuccess(CommentsPraiseBean praise) {
                // The handler's verdict decides the branch, while tmessage is read straight from
                // the bean.
                ResponseBean respon = ResponseCodeHandler.handleResponse(praise);
                if (!Utils.isNull(praise) && !Utils.isNull(praise.tmessage))
                    mIClickPraiseView.showTMessage(praise.tmessage);

                // Success is tested before token loss; any other failure passes an empty message
                // to the view.
                if (respon.success) {
                    mIClickPraiseView.clickPraiseSuccess(praise);
                } else {
                    if (respon.tokenMiss) {
                        mIClickPraiseView.tokenInvalid();
                    } else {
                        mIClickPraiseView.clickPraiseFiald("");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text is dropped and only the generic network error is shown.
                mIClickPraiseView.showNetError();
            }

            @Override
            public void parseError() {
                mIClickPraiseView.showParseError();
            }
        });
    }

    /**
     * 用户对评论取消点赞
     */
    public void cancelClickPraise(String commentId, final String memberId) {
        // Builds the same body as clickPraise; only the model call differs.
        JsonObject praise = new JsonObject();
        praise.addProperty("commentId", commentId);
        praise.addProperty("memberId", memberId);
        String params = praise.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        clickPraiseModel.cancelClickPraiseModel(params, new ClickPraiseListener() {
            @Override
            public void onSuccess(CommentsPraiseBean praise) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(praise);
                if (!Utils.isNull(praise) && !Utils.isNull(praise.tmessage))
                    mIClickPraiseView.showTMessage(praise.tmessage);

                if (respon.success) {
                    // A removed like is reported with the same clickPraiseSuccess call as a like.
                    mIClickPraiseView.clickPraiseSuccess(praise);
                } else {
                    if (respon.tokenMiss) {
                        mIClickPraiseView.tokenInvalid();
                    } else {
                        // Unlike clickPraise, a failure here passes a fixed message.
                        mIClickPraiseView.clickPraiseFiald("点赞失败！");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                mIClickPraiseView.showNetError();
            }

            @Override
            public void parseError() {
                mIClickPraiseView.showParseError();
            }
        });
    }
}
