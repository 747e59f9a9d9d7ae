/*
 * Loads a page of items not yet commented on and feeds both the total count and that page's list
 * to an IMyNotCommentsView. The constructor fixes the view and creates the model. getMyNotComments
 * nests the page number and size under "query", and the listener maps the response onto view
 * calls. Network and parse failures each go to their own view method.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.listener.MyNotCommentsListener;
import com.rendanix.global.manager.model.IMyNotCommentsModel;
import com.rendanix.global.manager.model.impl.MyNotCommentsModelImpl;
import com.rendanix.global.ui.iview.IMyNotCommentsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class MyNotCommentsPresenter {
    private static final String TAG = MyNotCommentsPresenter.class.getSimpleName();

    private IMyNotCommentsModel mMyNotCommentsModel;
    private IMyNotCommentsView mIMyNotCommentsView;

    public MyNotCommentsPresenter(IMyNotCommentsView iMyNotCommentsView) {
        mIMyNotCommentsView = iMyNotCommentsView;
        mMyNotCommentsModel = new MyNotCommentsModelImpl();
    }

    public void getMyNotComments(int page, int pageSize) {

        // Only paging fields are sent; unlike the comment-list request, no member id is included.
        JsonObject js1 = new JsonObject();
        js1.addProperty("pageNumber", page);
        js1.addProperty("size", pageSize);

        JsonObject js = new JsonObject();
        js.add("query", js1);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mMyNotCommentsModel.getCommentsModel(params, new MyNotCommentsListener() {
            @Override
            public void onFailure(String result) {
                mIMyNotCommentsView.showNetError();
            }

            @Override
            public void onSuccess(MyNotCommentBean myNotCommentsBean) {

                // The handler's success and tokenMiss flags choose between delivering data,
                // reporting token expiry, or showing a fixed no-data text.
                ResponseBean resp = ResponseCodeHandler.handleResponse(myNotCommentsBean);

                if (!Utils.isNull(myNotCommentsBean) && !Utils.isNull(myNotCommentsBean.tmessage)) {
                    mIMyNotCommentsView.showTMessage(myNotCommentsBean.tmessage);
                }
                if (resp.success) {
                    // The response's data wraps both a count and an inner data list, and both are
                    // read from that one object.
                    if (myNotCommentsBean != null && myNotCommentsBean.data != null) {
                        // The count is delivered before getDataSuccess, so the view has the total
                        // before it receives the list that the total describes.
                        mIMyNotCommentsView.getDataCount(myNotCommentsBean.data.count);
                        mIMyNotCommentsView.getDataSuccess(myNotCommentsBean.data.data);
                    } else {
                        mIMyNotCommentsView.getDataFiald(myNotCommentsBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mIMyNotCommentsView.tokenInvalid();
                    } else {
                        // Non-token failures show this fixed text instead of the server's msg.
                        mIMyNotCommentsView.getDataFiald("没有数据！");
                    }
                }
            }

            @Override
            public void parseError() {
                mIMyNotCommentsView.showParseError();
            }
        });
    }
}
