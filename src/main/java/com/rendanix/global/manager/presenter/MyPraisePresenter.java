/*
 * Requests one page of a member's praise entries and passes the count and the list to an
 * IMyPraiseView. getMyPraise sends a flat body with the member id and paging values. The listener
 * sorts the response into a list delivery, token expiry, or an error message. Network and parse
 * failures go to their own view methods.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.listener.MyPriaseListener;
import com.rendanix.global.manager.model.IMyPraiseModel;
import com.rendanix.global.manager.model.impl.MyPraiseModelImpl;
import com.rendanix.global.ui.iview.IMyPraiseView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

import java.util.List;

public class MyPraisePresenter {

    private static final String TAG = MyPraisePresenter.class.getSimpleName();

    private IMyPraiseModel mMyPraiseModel;
    private IMyPraiseView mIMyPraiseView;

    public MyPraisePresenter(IMyPraiseView iMyPraiseView) {
        mIMyPraiseView = iMyPraiseView;
        mMyPraiseModel = new MyPraiseModelImpl();
    }

    public void getMyPraise(String memberId, int page, int pageSize) {

        // Fields are sent flat with pageIndex/pageSize naming rather than nested under "query".
        // For example: {"memberId":"m","pageIndex":2,"pageSize":10}.
        JsonObject js = new JsonObject();
        js.addProperty("memberId", memberId);
        js.addProperty("pageIndex", page);
        js.addProperty("pageSize", pageSize);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mMyPraiseModel.getPraiseModel(params, new MyPriaseListener() {
            @Override
            public void onSuccess(MyPraiseBean myPraiseBean) {

                ResponseBean resp = ResponseCodeHandler.handleResponse(myPraiseBean);

                if (!Utils.isNull(myPraiseBean) && !Utils.isNull(myPraiseBean.tmessage)) {
                    mIMyPraiseView.showTMessage(myPraiseBean.tmessage);
                }
                // A success with no bean, or with no data, still calls getDataList(null), so the
                // view must accept a null list. getDataCount is skipped in both of those cases.
                if (resp.success) {
                    if (myPraiseBean != null) {
                        if (myPraiseBean.data != null) {
                            // The payload is nested: myPraiseBean.data carries the count and an
                            // inner list of PraiseProduct entries.
                            List<MyPraiseBean.PraiseProduct> data = myPraiseBean.data.data;
                            mIMyPraiseView.getDataCount(myPraiseBean.data.count);
                            mIMyPraiseView.getDataList(data);
                        } else {
                            mIMyPraiseView.getDataList(null);
                        }
                    } else {
                        mIMyPraiseView.getDataList(null);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mIMyPraiseView.tokenInvalid();
                    } else {
                        // Non-token failures go through vollyError with a fixed no-data text, not
                        // the server's msg.
                        mIMyPraiseView.vollyError("没有数据！");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                mIMyPraiseView.showNetError();
            }

            @Override
            public void parseError() {
                mIMyPraiseView.showParseError();
            }
        });
    }
}
