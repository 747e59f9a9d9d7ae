/*
 * Requests the countsForShareOrder value and reports it to an INotCommentsCountView.
 * getNotCommentsCount takes no arguments and sends an empty JSON object. Its listener maps the
 * response onto the view. Only a success with data reaches getDataSuccess. Other responses show
 * token expiry, a fixed error text, or nothing at all, and network and parse failures have their
 * own view calls.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.listener.NotCommentsCountListener;
import com.rendanix.global.manager.model.INotCommentsCountModel;
import com.rendanix.global.manager.model.impl.NotCommentsCountModelImpl;
import com.rendanix.global.ui.iview.INotCommentsCountView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class NotCommentsCountPresenter {
    private static final String TAG = NotCommentsCountPresenter.class.getSimpleName();

    private INotCommentsCountModel mNotCommentsCountModel;
    private INotCommentsCountView mINotCommentsCountView;

    public NotCommentsCountPresenter(INotCommentsCountView iNotCommentsCountView) {
        mINotCommentsCountView = iNotCommentsCountView;
        mNotCommentsCountModel = new NotCommentsCountModelImpl();
    }

    public void getNotCommentsCount() {
        // No fields are added to the object, so params is "{}".
        JsonObject js = new JsonObject();

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mNotCommentsCountModel.getNotCommentsCountModel(params, new NotCommentsCountListener() {
            @Override
            public void onFailure(String result) {
                mINotCommentsCountView.showNetError();
            }

            @Override
            public void onSuccess(NotCommentCountBean notCommentCountBean) {

                // The handler's success and tokenMiss flags decide the branch below, after any
                // tmessage has been shown.
                ResponseBean resp = ResponseCodeHandler.handleResponse(notCommentCountBean);

                if (!Utils.isNull(notCommentCountBean) && !Utils.isNull(notCommentCountBean.tmessage)) {
                    mINotCommentsCountView.showTMessage(notCommentCountBean.tmessage);
                }
                // A success with a null bean or null data makes no view call, so the view keeps
                // whatever it showed before.
                if (resp.success) {
                    if (notCommentCountBean != null && notCommentCountBean.data != null) {
                        mINotCommentsCountView.getDataSuccess(notCommentCountBean.data.countsForShareOrder);
                    }
                } else {
                    // Token expiry is reported in preference to the generic failure text.
                    if (resp.tokenMiss) {
                        mINotCommentsCountView.tokenInvalid();
                    } else {
                        // Non-token failures show this fixed text instead of the server's msg.
                        mINotCommentsCountView.getDataFiald("没有数据！");
                    }
                }
            }

            @Override
            public void parseError() {
                mINotCommentsCountView.showParseError();
            }
        });
    }
}
