/*
 * Builds a JSON request to post one comment or a batch of comments, hands it to the comments
 * model, and turns the model's callbacks into calls on the comments view. A single comment is
 * wrapped in a "comment" object whose optional keys are added only when they carry a value. A
 * batch is turned into one string under "commentJson". The single path answers through onSuccess
 * and onFailure, the batch path through onMoreSuccess and onMoreFailure; in both, a server
 * tmessage is shown first, then success, token expiry or a fixed failure text is reported.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.MoreSubmitCommentsBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.listener.SubmitCommentsListener;
import com.rendanix.global.manager.model.ISubmitCommentsModel;
import com.rendanix.global.manager.model.impl.SubmitCommentsModelImpl;
import com.rendanix.global.ui.iview.ISubmitCommentsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 描述： 提交评论
 */
public class SubmitCommentsPresenter {

    private static final String TAG = SubmitCommentsPresenter.class.getSimpleName();
    /**
     * Created once in the constructor; both submit methods send through this same model.
     */
    private ISubmitCommentsModel mSubmitCommentsModel;
    private ISubmitCommentsView mISubmitCommentsView;

    public SubmitCommentsPresenter(ISubmitCommentsView iSubmitCommentsView) {
        this.mISubmitCommentsView = iSubmitCommentsView;
        mSubmitCommentsModel = new SubmitCommentsModelImpl();
    }

    /**
     * 提交评论接口
     *
     * @param content     评论内容
     * @param goodsId     商品id
     * @param goodsImgKeys 图片地址拼接
     * @param isPo        是否匿名
     * @param topicIds    话题ID
     */
    public void submitComments(String content, String goodsId, String goodsImgKeys, boolean isPo, String topicIds) {
        JsonObject js = new JsonObject();
        JsonObject comment = new JsonObject();
        comment.addProperty("comment", content);
        comment.addProperty("goodsId", goodsId);
        // topicIds must not be null, since equals is called on it; an empty string leaves the key
        // out, so topicIds "" gives {"comment":{"comment":...,"goodsId":...}} with no topicIds
        // entry.
        if (!topicIds.equals("")) {
            comment.addProperty("topicIds", topicIds);
        }
        // isPo is sent as the string "true" and only when set; false omits the key rather than
        // sending "false".
        if (isPo) {
            comment.addProperty("isPo", String.valueOf(isPo));
        }
        // Image keys are added only when Utils.isNull reports a value, so a comment without
        // pictures carries no goodsImgKeys entry.
        if (!Utils.isNull(goodsImgKeys)) {
            comment.addProperty("goodsImgKeys", goodsImgKeys);
        }
        // The fields end up nested one level, as {"comment":{...}}, before being turned into the
        // params string.
        js.add("comment", comment);
        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mSubmitCommentsModel.submitCommentsModel(params, new SubmitCommentsListener() {
            @Override
            public void onSuccess(SubmitCommentsBean submitCommentsBean) {
                // The ResponseBean from the handler picks the branch below: success is checked
                // before tokenMiss, and anything else is treated as failure.
                ResponseBean resp = ResponseCodeHandler.handleResponse(submitCommentsBean);
                // A server-supplied tmessage is shown before the outcome, whichever branch
                // follows.
                if (!Utils.isNull(submitCommentsBean) && !Utils.isNull(submitCommentsBean.tmessage))
                    mISubmitCommentsView.showTMessage(submitCommentsBean.tmessage);
                if (resp.success) {
                    mISubmitCommentsView.submitCommentsSuccess();
                } else if (resp.tokenMiss) {
                    mISubmitCommentsView.tokenInvalid();
                } else {
                    mISubmitCommentsView.submitCommentsFiald("提交评论失败！");
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text is not passed on; the view only shows a generic network error.
                mISubmitCommentsView.showNetError();
            }

            @Override
            public void parseError() {
                mISubmitCommentsView.showParseError();
            }

            @Override
            public void onMoreSuccess(MoreSubmitCommentsBean submitCommentsBean) {

            }

            @Override
            public void onMoreFailure(String result) {

            }
        });
    }

    /**
     * 提交多个评论接口
     *
     * @param submitList 多个评论参数对象
     */
    public void submitCommentsList(ArrayList<JsonObject> submitList) {
        // ArrayList.toString joins each JsonObject's JSON as "[{...}, {...}]", and that whole text
        // becomes the string value of "commentJson", so it is escaped inside the outer object
        // rather than nested as a JSON array.
        JsonObject js = new JsonObject();
        js.addProperty("commentJson", submitList.toString());
        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mSubmitCommentsModel.submitCommentsListModel(params, new SubmitCommentsListener() {
            @Override
            public void onSuccess(SubmitCommentsBean submitCommentsBean) {

            }

            @Override
            public void onFailure(String result) {

            }

            @Override
            public void parseError() {
                // Parse errors of the batch call use the same view method as the single submit.
                mISubmitCommentsView.showParseError();
            }

            @Override
            public void onMoreSuccess(MoreSubmitCommentsBean submitCommentsBean) {
                // Same response handling as the single comment, applied to the batch bean
                // delivered through onMoreSuccess.
                ResponseBean resp = ResponseCodeHandler.handleResponse(submitCommentsBean);
                if (!Utils.isNull(submitCommentsBean) && !Utils.isNull(submitCommentsBean.tmessage))
                    mISubmitCommentsView.showTMessage(submitCommentsBean.tmessage);
                if (resp.success) {
                    mISubmitCommentsView.submitCommentsSuccess();
                } else if (resp.tokenMiss) {
                    mISubmitCommentsView.tokenInvalid();
                } else {
                    mISubmitCommentsView.submitCommentsFiald("提交评论失败！");
                }
            }

            @Override
            public void onMoreFailure(String result) {
                // Network failures of the batch call arrive here, through onMoreFailure.
                mISubmitCommentsView.showNetError();
            }
        });
    }
}
