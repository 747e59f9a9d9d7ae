/*
 * Drives a return-request screen through two requests: loading the products that can be returned
 * and saving the after-sale application. Each public method gives the param string to the model
 * built in the constructor along with a new anonymous listener. That listener acts only on its own
 * request's callbacks and sends the reply, once ResponseCodeHandler has sorted it, to the matching
 * view method.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.global.manager.listener.IApplyAfterSaleListener;
import com.rendanix.global.manager.model.IApplyAfterSaleModel;
import com.rendanix.global.manager.model.impl.ApplyAfterSaleModelImpl;
import com.rendanix.global.ui.iview.IApplyAfterSaleView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

/**
 * 退货申请api
 */
public class ApplyAfterSalePresenter {

    /**
     * Created in the constructor and reused for both requests.
     */
    private IApplyAfterSaleModel iApplyAfterSaleModel;
    private IApplyAfterSaleView applyAfterSaleView;

    public ApplyAfterSalePresenter(IApplyAfterSaleView applyAfterSaleView) {
        this.applyAfterSaleView = applyAfterSaleView;
        this.iApplyAfterSaleModel = new ApplyAfterSaleModelImpl();
    }

    /**
     * 获取申请售后商品详情
     */
    public void returnProduct(String param) {
        // Result arrives asynchronously or synchronously as the model decides; the view is updated
        // only from the listener.
        iApplyAfterSaleModel.returnProduct(param, new IApplyAfterSaleListener() {

            @Override
            public void parseError() {
                applyAfterSaleView.showParseError();
            }

            @Override
            public void onGetProductSuccess(OrderReturnProductBean orderReturnProductBean) {
                // handleResponse produces the success and tokenMiss flags that choose between
                // GetProductSuccess, tokenInvalid and GetProductFailure.
                ResponseBean bean = ResponseCodeHandler.handleResponse(orderReturnProductBean);
                // Shown first so the message reaches the user even when the product load fails.
                if (!Utils.isNull(orderReturnProductBean) && !Utils.isNull(orderReturnProductBean.tmessage)) {
                    applyAfterSaleView.showTMessage(orderReturnProductBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.GetProductSuccess(orderReturnProductBean);
                } else {
                    // Token loss is handled before the failure path so that path does not also
                    // fire.
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        applyAfterSaleView.GetProductFailure(orderReturnProductBean.msg);
                    }
                }
            }

            @Override
            public void onGetProductFailure(String result) {
                applyAfterSaleView.GetProductFailure(result);
            }

            // Empty: save callbacks are not expected from the product request.
            @Override
            public void onApplySaveSuccess(ReturnApplySaveBean returnApplySaveBean) {

            }

            @Override
            public void onApplySaveFailure(String result) {

            }
        });
    }

    /**
     * 申请售后
     */
    public void applySave(String param) {
        // The model method is named applysave and is called here from applySave; param is passed
        // on unchanged.
        iApplyAfterSaleModel.applysave(param, new IApplyAfterSaleListener() {
            @Override
            public void parseError() {
                applyAfterSaleView.showParseError();
            }


            @Override
            public void onGetProductSuccess(OrderReturnProductBean orderReturnProductBean) {

            }

            @Override
            public void onGetProductFailure(String result) {

            }

            @Override
            public void onApplySaveSuccess(ReturnApplySaveBean returnApplySaveBean) {
                // Save reply triage mirrors the product request: success, then token loss, then
                // failure with the reply's msg.
                ResponseBean bean = ResponseCodeHandler.handleResponse(returnApplySaveBean);
                if (!Utils.isNull(returnApplySaveBean) && !Utils.isNull(returnApplySaveBean.tmessage)) {
                    applyAfterSaleView.showTMessage(returnApplySaveBean.tmessage);
                }
                if (bean.success) {
                    applyAfterSaleView.ApplySaveSuccess(returnApplySaveBean);
                } else {
                    if (bean.tokenMiss) {
                        applyAfterSaleView.tokenInvalid();
                    } else {
                        applyAfterSaleView.ApplySaveFailure(returnApplySaveBean.msg);
                    }
                }
            }

            @Override
            public void onApplySaveFailure(String result) {
                // Failure reported by the model itself skips ResponseCodeHandler and goes straight
                // to the view.
                applyAfterSaleView.ApplySaveFailure(result);
            }
        });
    }

}
