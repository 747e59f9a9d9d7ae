/*
 * Asks the server whether the user has ordered a given goods item and passes the answer to an
 * ICheckHasOrderView. checkHasOrder serialises goodsId into a JSON string, logs it, and gives it
 * to the model with a listener that runs ResponseCodeHandler before choosing which view call to
 * make.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;
import com.rendanix.global.manager.listener.CheckHasOrderListener;
import com.rendanix.global.manager.model.ICheckHasOrderModel;
import com.rendanix.global.manager.model.impl.CheckHasOrderModelImpl;
import com.rendanix.global.ui.iview.ICheckHasOrderView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class CheckHasOrderPresenter {

    private static final String TAG = CheckHasOrderPresenter.class.getSimpleName();
    private ICheckHasOrderView mICheckHasOrderView;
    private ICheckHasOrderModel mCheckHasOrderModel;

    public CheckHasOrderPresenter(ICheckHasOrderView mICheckHasOrderView) {
        this.mICheckHasOrderView = mICheckHasOrderView;
        this.mCheckHasOrderModel = new CheckHasOrderModelImpl();
    }

    /**
     * 检查用户对此商品是否有购买记录
     *
     * @param goodsId 商品的Id
     */
    public void checkHasOrder(String goodsId) {
        JsonObject js = new JsonObject();
        js.addProperty("goodsId", goodsId);
        // The model takes a ready JSON string, so goodsId 42 becomes {"goodsId":"42"}.
        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mCheckHasOrderModel.checkHasOrderModel(params, new CheckHasOrderListener() {
            @Override
            public void onSuccess(CheckHasOrderBean checkHasOrderBean) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(checkHasOrderBean);
                if (!Utils.isNull(checkHasOrderBean) && !Utils.isNull(checkHasOrderBean.tmessage))
                    mICheckHasOrderView.showTMessage(checkHasOrderBean.tmessage);

                // Here success is tested before token loss; a successful reply without data makes
                // no view call at all.
                if (respon.success) {
                    if (checkHasOrderBean != null && checkHasOrderBean.data != null) {
                        mICheckHasOrderView.checkHasOrder(checkHasOrderBean.data.hasOrder, checkHasOrderBean.data.orderTime);
                    }
                } else {
                    if (respon.tokenMiss) {
                        mICheckHasOrderView.tokenInvalid();
                    } else {
                        // Every other failure shows a fixed no-data message, and respon.msg is not
                        // used.
                        mICheckHasOrderView.vollyError("没有数据！");
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text is dropped; the view only gets the generic network error.
                mICheckHasOrderView.showNetError();
            }

            @Override
            public void parseError() {
                mICheckHasOrderView.showParseError();
            }
        });
    }
}
