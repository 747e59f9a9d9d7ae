/*
 * Loads health product data through HealthProductModelImpl and reports it to the health product
 * view, using MakeUpBrandBean as the response type. getHealthProductData passes its params string
 * to the model. The listener classifies a parsed bean through ResponseCodeHandler and shows any
 * server tmessage. It then chooses between the success, token-invalid and failure callbacks.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.listener.IHealthProductListener;
import com.rendanix.global.manager.model.IHealthProductModel;
import com.rendanix.global.manager.model.impl.HealthProductModelImpl;
import com.rendanix.global.ui.iview.IHealthProductView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class HealthProductPresenter {

    private IHealthProductView mHealthProductView;
    private IHealthProductModel mHealthProductModel;

    public HealthProductPresenter(IHealthProductView View) {
        this.mHealthProductView = View;
        this.mHealthProductModel = new HealthProductModelImpl();
    }

    public void getHealthProductData(String params) {
        // The listener is typed on MakeUpBrandBean, so that is the bean the model hands to
        // onSucess.
        mHealthProductModel.getHealthProductData(params, new IHealthProductListener<MakeUpBrandBean>() {
            @Override
            public void onSucess(MakeUpBrandBean bean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(bean);
                if (!Utils.isNull(bean) && !Utils.isNull(bean.tmessage)) {
                    mHealthProductView.showTMessage(bean.tmessage);
                }
                if (resp.success) {
                    // The check is case-sensitive: "OK" passes, while "ok" goes to the failure
                    // callback with that msg; data is not checked here.
                    if (bean.msg.equals("OK")) {
                        mHealthProductView.onGetHealthProductDataSuccess(bean);
                    } else {
                        mHealthProductView.onGetHealthProductDataFailed(bean.msg);
                    }
                } else {
                    // A missing token goes to tokenInvalid; any other failure shows a fixed
                    // Chinese "server returned bad data" text rather than the server msg.
                    if (resp.tokenMiss)
                        mHealthProductView.tokenInvalid();
                    else
                        mHealthProductView.onGetHealthProductDataFailed("服务器返回数据错误");
                }
            }

            @Override
            public void onFailure(String result) {
                // The model's network failure text is discarded in favour of the view's generic
                // network error.
                mHealthProductView.showNetError();
            }

            @Override
            public void parseError() {
                mHealthProductView.showParseError();
            }
        });
    }
}
