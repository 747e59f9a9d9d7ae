/*
 * Fetches the extra comments for one order and routes the outcome to an IMoreCommentsView. The
 * constructor pairs the supplied view with a newly created MoreCommentsModelImpl. getMoreComments
 * builds a flat JSON body and hands it to the model. The anonymous listener then maps network
 * failure, parse failure and each server result onto view callbacks. Within onSuccess, a server
 * tmessage is shown before anything else whenever one is present, whether or not the call
 * succeeded.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;
import com.rendanix.global.manager.listener.MoreCommentsListener;
import com.rendanix.global.manager.model.IMoreCommentsModel;
import com.rendanix.global.manager.model.impl.MoreCommentsModelImpl;
import com.rendanix.global.ui.iview.IMoreCommentsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

/**
 * DES:评论更多
 */

public class MoreCommentsPresenter {

    private static final String TAG = MoreCommentsPresenter.class.getSimpleName();

    /**
     * Created in the constructor and never replaced, so every request from this presenter goes
     * through the same model instance.
     */
    private IMoreCommentsModel mIMoreCommentsModel;
    private IMoreCommentsView mIMoreCommentsView;

    public MoreCommentsPresenter(IMoreCommentsView iMoreCommentsView) {
        mIMoreCommentsView = iMoreCommentsView;
        mIMoreCommentsModel = new MoreCommentsModelImpl();
    }

    public void getMoreComments(String orderId) {
        // The body is flat, with no "query" wrapper: an orderId of "A1" serialises as
        // {"orderId":"A1"}.
        JsonObject js = new JsonObject();
        js.addProperty("orderId", orderId);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mIMoreCommentsModel.getCommentsModel(params, new MoreCommentsListener() {
            @Override
            public void onFailure(String result) {
                mIMoreCommentsView.showNetError();
            }

            @Override
            public void onSuccess(MoreCommentBean myNotCommentsBean) {

                // The handler classifies the bean, and its success and tokenMiss flags decide
                // which of the view outcomes below follows.
                ResponseBean resp = ResponseCodeHandler.handleResponse(myNotCommentsBean);

                if (!Utils.isNull(myNotCommentsBean) && !Utils.isNull(myNotCommentsBean.tmessage)) {
                    mIMoreCommentsView.showTMessage(myNotCommentsBean.tmessage);
                }
                // On success, present data reaches getDataSuccess and missing data reports the
                // server's msg. A failed response reports either token expiry or a fixed no-data
                // text.
                if (resp.success) {
                    if (myNotCommentsBean != null && myNotCommentsBean.data != null) {
                        mIMoreCommentsView.getDataSuccess(myNotCommentsBean.data);
                    } else {
                        mIMoreCommentsView.getDataFiald(myNotCommentsBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mIMoreCommentsView.tokenInvalid();
                    } else {
                        mIMoreCommentsView.getDataFiald("没有数据！");
                    }
                }
            }

            @Override
            public void parseError() {
                mIMoreCommentsView.showParseError();
            }
        });
    }
}
