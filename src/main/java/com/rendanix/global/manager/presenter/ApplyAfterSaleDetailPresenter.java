/*
 * Connects an after-sale detail screen to its model for three requests: loading the application
 * detail, adding return shipping details, and loading the return address with shipping details.
 * Each public method passes the caller's param string to the one model built in the constructor,
 * together with a new anonymous listener. That listener forwards only its own request's callbacks
 * to the view and leaves the other callbacks of the shared listener interface empty. Parsed
 * replies are sorted by ResponseCodeHandler into success, missing token or failure before the view
 * is told.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.listener.IApplyAfterSaleDetailListener;
import com.rendanix.global.manager.model.IApplyAfterSaleDetailModel;
import com.rendanix.global.manager.model.impl.ApplyAfterSaleDetailModelImpl;
import com.rendanix.global.ui.iview.IApplyAfterSaleDetailView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class ApplyAfterSaleDetailPresenter {

    /**
     * Concrete model created once per presenter and shared by all three requests; nothing here
     * lets it be replaced later.
     */
    private IApplyAfterSaleDetailModel iApplyAfterSaleModel;
    /**
     * Receives every outcome for all three requests; it is called from inside the anonymous
     * listeners.
     */
    private IApplyAfterSaleDetailView applyAfterSaleView;

    public ApplyAfterSaleDetailPresenter(IApplyAfterSaleDetailView applyAfterSaleView) {
        this.applyAfterSaleView = applyAfterSaleView;
        this.iApplyAfterSaleModel = new ApplyAfterSaleDetailModelImpl();
    }

    /**
     * 获取申请售后详情
     */
    public void getAfterSaleApplyDetail(String param) {
        // The param string goes to the model unchanged, and results come back only through this
        // listener.
        iApplyAfterSaleModel.getAfterSaleApplyDetail(param, new IApplyAfterSaleDetailListener() {

            @Override
            public void parseError() {
                // A reply the model could not parse goes to the general parse-error display, not
                // to the detail failure callback.
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetAfterSaleApplyDetailSuccess(AfterSaleDetailBean afterSaleDetailBean) {
                // handleResponse reduces the reply to flags; success and tokenMiss below pick
                // exactly one view callback.
                ResponseBean bean = ResponseCodeHandler.handleResponse(afterSaleDetailBean);
                // The tmessage is shown before branching, so it appears on both success and
                // failure; the null checks skip it when the bean or the text is absent.
                if (!Utils.isNull(afterSaleDetailBean) && !Utils.isNull(afterSaleDetailBean.tmessage)) {
                    applyAfterSaleView.showTMessage(afterSaleDetailBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.GetAfterSaleApplyDetailSuccess(afterSaleDetailBean);
                } else {
                    // A missing token is checked before the generic failure, so the view gets
                    // tokenInvalid instead of a failure message in that case.
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        // A server-reported failure uses the same view callback as a failure from
                        // the model, passing the reply's msg as the text.
                        applyAfterSaleView.GetAfterSaleApplyDetailFailure(afterSaleDetailBean.msg);
                    }
                }
            }

            @Override
            public void onGetAfterSaleApplyDetailFailure(String result) {
                // Failure reported by the model without a parsed bean forwards its result string
                // as is.
                applyAfterSaleView.GetAfterSaleApplyDetailFailure(result);
            }

            // Empty because this listener serves only the detail request; add and load callbacks
            // are ignored here.
            @Override
            public void onAfterSaleLogisticesAddSuccess(AfterSaleDetailAddExpressBean afterSaleDetailAddExpressBean) {

            }

            @Override
            public void onAfterSaleLogisticesAddFailure(String result) {

            }

            @Override
            public void onAfterSaleLogisticesLoadSuccess(AfterSaleDetailReturnAddressAndExpressBean afterSaleDetailReturnAddressAndExpressBean) {

            }

            @Override
            public void onAfterSaleLogisticesLoadFailure(String result) {

            }
        });
    }

    /**
     * 添加售后物流信息
     */
    public void addAfterSaleLogistices(String param) {
        iApplyAfterSaleModel.addAfterSaleLogistices(param, new IApplyAfterSaleDetailListener() {
            @Override
            public void parseError() {
                // Parse errors from the add request share the same parse-error display as the
                // other two requests.
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetAfterSaleApplyDetailSuccess(AfterSaleDetailBean afterSaleDetailBean) {

            }

            @Override
            public void onGetAfterSaleApplyDetailFailure(String result) {

            }

            @Override
            public void onAfterSaleLogisticesAddSuccess(AfterSaleDetailAddExpressBean afterSaleDetailAddExpressBean) {
                // Same sorting of the reply into success, missing token or failure as the detail
                // request, applied to the add-shipping reply.
                ResponseBean bean = ResponseCodeHandler.handleResponse(afterSaleDetailAddExpressBean);
                if (!Utils.isNull(afterSaleDetailAddExpressBean) && !Utils.isNull(afterSaleDetailAddExpressBean.tmessage)) {
                    applyAfterSaleView.showTMessage(afterSaleDetailAddExpressBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.AfterSaleLogisticesAddSuccess(afterSaleDetailAddExpressBean);
                } else {
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        // On a server-reported failure the reply's msg is passed on, so the view
                        // shows the same kind of text as for a failure from the model.
                        applyAfterSaleView.AfterSaleLogisticesAddFailure(afterSaleDetailAddExpressBean.msg);
                    }
                }
            }

            @Override
            public void onAfterSaleLogisticesAddFailure(String result) {
                // Failure from the model itself goes straight to the view with the model's result
                // text.
                applyAfterSaleView.AfterSaleLogisticesAddFailure(result);
            }

            // Left empty: only the add callbacks matter for this request.
            @Override
            public void onAfterSaleLogisticesLoadSuccess(AfterSaleDetailReturnAddressAndExpressBean afterSaleDetailReturnAddressAndExpressBean) {

            }

            @Override
            public void onAfterSaleLogisticesLoadFailure(String result) {

            }
        });
    }

    /**
     * 加载售后退货地址和物流信息
     */
    public void loadAfterSaleLogistices(String param) {
        iApplyAfterSaleModel.loadAfterSaleLogistices(param, new IApplyAfterSaleDetailListener() {
            @Override
            public void parseError() {
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetAfterSaleApplyDetailSuccess(AfterSaleDetailBean afterSaleDetailBean) {

            }

            @Override
            public void onGetAfterSaleApplyDetailFailure(String result) {

            }

            @Override
            public void onAfterSaleLogisticesAddSuccess(AfterSaleDetailAddExpressBean afterSaleDetailAddExpressBean) {

            }

            @Override
            public void onAfterSaleLogisticesAddFailure(String result) {

            }

            @Override
            public void onAfterSaleLogisticesLoadSuccess(AfterSaleDetailReturnAddressAndExpressBean afterSaleDetailReturnAddressAndExpressBean) {
                // The load reply is sorted like the others; only its success and failure go to the
                // view's load callbacks.
                ResponseBean bean = ResponseCodeHandler.handleResponse(afterSaleDetailReturnAddressAndExpressBean);
                if (!Utils.isNull(afterSaleDetailReturnAddressAndExpressBean) && !Utils.isNull(afterSaleDetailReturnAddressAndExpressBean.tmessage)) {
                    applyAfterSaleView.showTMessage(afterSaleDetailReturnAddressAndExpressBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.AfterSaleLogisticesLoadSuccess(afterSaleDetailReturnAddressAndExpressBean);
                } else {
                    if (bean.tokenMiss) {
                        // Token loss is reported through the shared tokenInvalid callback, the
                        // same one used by the detail and add requests.
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        applyAfterSaleView.AfterSaleLogisticesLoadFailure(afterSaleDetailReturnAddressAndExpressBean.msg);
                    }
                }
            }

            @Override
            public void onAfterSaleLogisticesLoadFailure(String result) {
                // Model-level failure of the load request is forwarded without passing through
                // ResponseCodeHandler.
                applyAfterSaleView.AfterSaleLogisticesLoadFailure(result);
            }
        });
    }

}
