/*
 * Loads a member's comment list in pages and polls for newer comments, delivering both to the same
 * IMyCommentsView. Each public method nests its fields in a named inner object ("query" or
 * "msgQuery"), serialises it, and passes the string to the shared model. The model's listener then
 * translates the response into view calls. Both methods end in getcommentsSuccess on success, so
 * that callback alone does not tell the view which request produced the data. Network failure is
 * reported differently: showNetError for the paged list, and a fixed system-error message for the
 * dynamic query.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.listener.MyCommentsListener;
import com.rendanix.global.manager.model.IMyCommentsModel;
import com.rendanix.global.manager.model.impl.MyCommentsModelImpl;
import com.rendanix.global.ui.iview.IMyCommentsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class MyCommentsPresenter {
    private static final String TAG = MyCommentsPresenter.class.getSimpleName();

    /**
     * One model serves both request kinds, through its separate getCommentsModel and
     * getDynamicCommentsModel calls.
     */
    private IMyCommentsModel mMyCommentsModel;
    private IMyCommentsView mIMyCommentsView;

    public MyCommentsPresenter(IMyCommentsView iMyCommentsView) {
        mIMyCommentsView = iMyCommentsView;
        mMyCommentsModel = new MyCommentsModelImpl();
    }

    //获取我的评论界面数据
    public void getMyComments(String memberId, String refType, int page, int pageSize) {

        // Paging values go out exactly as passed in, while commentListSize is always 3 and cannot
        // be set by the caller.
        JsonObject js1 = new JsonObject();
        js1.addProperty("memberId", memberId);
        js1.addProperty("refType", refType);
        js1.addProperty("pageNumber", page);
        js1.addProperty("size", pageSize);
        js1.addProperty("commentListSize", 3);

        // The server receives the fields nested. For example, page 1 with size 10 gives
        // {"query":{"memberId":...,"refType":...,"pageNumber":1,"size":10,"commentListSize":3}}.
        JsonObject js = new JsonObject();
        js.add("query", js1);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mMyCommentsModel.getCommentsModel(params, new MyCommentsListener() {
            @Override
            public void onSuccess(MyCommentsBean myCommentsBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(myCommentsBean);

                // This check runs before the success check, so the message appears even when the
                // request then fails.
                if (!Utils.isNull(myCommentsBean) && !Utils.isNull(myCommentsBean.tmessage)) {
                    mIMyCommentsView.showTMessage(myCommentsBean.tmessage);
                }

                // A success response with null data is still treated as a failure, and it carries
                // the server's msg to the view.
                if (resp.success) {
                    if (myCommentsBean.data != null) {
                        mIMyCommentsView.getcommentsSuccess(myCommentsBean.data);
                    } else {
                        mIMyCommentsView.getCommentsFiald(myCommentsBean.msg);
                    }
                } else {
                    // Token expiry takes priority over the generic no-comments message, which is
                    // shown for every other failed response.
                    if (resp.tokenMiss) {
                        mIMyCommentsView.tokenInvalid();
                    } else {
                        mIMyCommentsView.getCommentsFiald("没有评论数据！");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                mIMyCommentsView.showNetError();
            }

            @Override
            public void parseError() {
                mIMyCommentsView.showParseError();
            }
        });
    }


    //动态获取最新的评论数据
    public void getDynamicComments(String msgKey, int processType, String lastCommentId, String targetCommentId) {

        JsonObject js1 = new JsonObject();
        js1.addProperty("processType", processType);
        js1.addProperty("msgKey", msgKey);
        // Empty ids are left out entirely, so the server receives no key rather than an empty
        // string.
        if (!Utils.isEmpty(lastCommentId)) {
            js1.addProperty("lastCommentId", lastCommentId);
        }
        if (!Utils.isEmpty(targetCommentId)) {
            js1.addProperty("targetCommentId", targetCommentId);
        }

        // This request is wrapped as {"msgQuery":{...}}, a different key from the "query" used by
        // the paged list.
        JsonObject js = new JsonObject();
        js.add("msgQuery", js1);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mMyCommentsModel.getDynamicCommentsModel(params, new MyCommentsListener() {
            @Override
            public void onSuccess(MyCommentsBean myCommentsBean) {

                ResponseBean resp = ResponseCodeHandler.handleResponse(myCommentsBean);

                if (!Utils.isNull(myCommentsBean) && !Utils.isNull(myCommentsBean.tmessage)) {
                    mIMyCommentsView.showTMessage(myCommentsBean.tmessage);
                }

                if (resp.success) {
                    if (myCommentsBean.data != null) {
                        mIMyCommentsView.getcommentsSuccess(myCommentsBean.data);
                    } else {
                        mIMyCommentsView.getCommentsFiald(myCommentsBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mIMyCommentsView.tokenInvalid();
                    } else {
                        mIMyCommentsView.getCommentsFiald("没有评论数据！");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // Unlike getMyComments, a network failure here surfaces as a failed fetch with a
                // fixed text, not through showNetError.
                mIMyCommentsView.getCommentsFiald("系统异常！");
            }

            @Override
            public void parseError() {
                mIMyCommentsView.showParseError();
            }
        });
    }

}
