/*
 * Connects an after-sale list screen to its model for two requests: fetching the list of
 * after-sale applications and cancelling one. Each public method sends the param string to the
 * model built in the constructor, with a new anonymous listener that handles only its own
 * request's callbacks and leaves the other pair empty. Parsed replies go through
 * ResponseCodeHandler and reach the view as success, token loss or failure.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.listener.IApplyListAfterSaleListener;
import com.rendanix.global.manager.model.IApplyListAfterSaleModel;
import com.rendanix.global.manager.model.impl.ApplyListAfterSaleModelImpl;
import com.rendanix.global.ui.iview.IApplyAfterSaleListView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class ApplyAfterSaleListPresenter {

    /**
     * One model instance serves both the list and cancel requests for the life of the presenter.
     */
    private IApplyListAfterSaleModel iApplyAfterSaleModel;
    private IApplyAfterSaleListView applyAfterSaleView;

    public ApplyAfterSaleListPresenter(IApplyAfterSaleListView applyAfterSaleView) {
        this.applyAfterSaleView = applyAfterSaleView;
        this.iApplyAfterSaleModel = new ApplyListAfterSaleModelImpl();
    }

    /**
     * 获取申请售后列表
     */
    public void getAfterSaleApplyList(String param) {
        // The model decides how param is used; this presenter only routes the result back to the
        // view.
        iApplyAfterSaleModel.getAfterSaleApplyList(param, new IApplyListAfterSaleListener() {

            @Override
            public void parseError() {
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetApplyListSuccess(AfterSaleApplyListBean afterSaleApplyListBean) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(afterSaleApplyListBean);
                // Any tmessage is shown before the outcome is known, whether the request succeeded
                // or failed.
                if (!Utils.isNull(afterSaleApplyListBean) && !Utils.isNull(afterSaleApplyListBean.tmessage)) {
                    applyAfterSaleView.showTMessage(afterSaleApplyListBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.GetAfterSaleApplyListSuccess(afterSaleApplyListBean);
                } else {
                    // Token loss wins over the ordinary failure path, so no list-failure message
                    // is shown in that case.
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        applyAfterSaleView.GetAfterSaleApplyListFailure(afterSaleApplyListBean.msg);
                    }
                }
            }

            @Override
            public void onGetApplyListFailure(String result) {
                applyAfterSaleView.GetAfterSaleApplyListFailure(result);
            }

            // Empty: cancel callbacks are not expected from the list request.
            @Override
            public void onApplyCancelSuccess(AfterSaleApplyCancelBean afterSaleApplyCancelResultBean) {

            }

            @Override
            public void onApplyCancelFailure(String result) {

            }
        });
    }

    /**
     * 取消申请售后
     */
    public void cancelAfterSaleApply(String param) {
        iApplyAfterSaleModel.cancelAfterSaleApply(param, new IApplyListAfterSaleListener() {
            @Override
            public void parseError() {
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetApplyListSuccess(AfterSaleApplyListBean afterSaleApplyListBean) {

            }

            @Override
            public void onGetApplyListFailure(String result) {

            }


            @Override
            public void onApplyCancelSuccess(AfterSaleApplyCancelBean afterSaleApplyCancelResultBean) {
                // The cancel reply is sorted by the same flags; success hands the whole reply bean
                // to the view.
                ResponseBean bean = ResponseCodeHandler.handleResponse(afterSaleApplyCancelResultBean);
                if (!Utils.isNull(afterSaleApplyCancelResultBean) && !Utils.isNull(afterSaleApplyCancelResultBean.tmessage)) {
                    applyAfterSaleView.showTMessage(afterSaleApplyCancelResultBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.CancelAfterSaleApplySuccess(afterSaleApplyCancelResultBean);
                } else {
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        // A server-reported cancel failure passes the reply's msg, and a failure
                        // from the model passes its result string, both to the same view callback.
                        applyAfterSaleView.CancelAfterSaleApplyFailure(afterSaleApplyCancelResultBean.msg);
                    }
                }
            }

            @Override
            public void onApplyCancelFailure(String result) {
                applyAfterSaleView.CancelAfterSaleApplyFailure(result);
            }
        });
    }

}
