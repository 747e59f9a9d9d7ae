/*
 * Fetches food data through FoodModelImpl and forwards the outcome to a view typed on
 * MakeUpBrandBean. getFoodData passes the params string to the model. The listener checks the
 * parsed bean with ResponseCodeHandler and shows any server tmessage. It then picks success,
 * token-invalid or failure. The Context is kept only to load the server error text.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.listener.IFoodListener;
import com.rendanix.global.manager.model.IFoodModel;
import com.rendanix.global.manager.model.impl.FoodModelImpl;
import com.rendanix.global.ui.iview.IFoodView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class FoodPresenter {

    private IFoodView<MakeUpBrandBean> iFoodView;

    private IFoodModel foodModel;
    /**
     * Used only to resolve R.string.server_error_msg when the response code is not a success and
     * no token is missing.
     */
    private Context context;

    public FoodPresenter(Context context, IFoodView<MakeUpBrandBean> iFoodView) {
        this.iFoodView = iFoodView;
        this.context = context;
        this.foodModel = new FoodModelImpl();
    }

    public void getFoodData(String params) {
        foodModel.getFoodData(params, new IFoodListener() {
            @Override
            public void onSuccess(MakeUpBrandBean bean) {
                ResponseBean rebean = ResponseCodeHandler.handleResponse(bean);
                if (!Utils.isNull(bean) && !Utils.isNull(bean.tmessage)) {
                    iFoodView.showTMessage(bean.tmessage);
                }
                if (rebean.success) {
                    // Success also needs msg equal to "OK" ignoring case, so "ok" passes, and
                    // non-null data; otherwise the server's own msg is reported as the failure.
                    if (bean.msg.equalsIgnoreCase("OK") && bean.data != null) {
                        iFoodView.onGetFoodDataSuccess(bean);
                    } else {
                        iFoodView.onGetFoodDataFailed(bean.msg);
                    }
                } else {
                    if (rebean.tokenMiss) {
                        iFoodView.tokenInvalid();
                    } else
                        iFoodView.onGetFoodDataFailed(context.getString(R.string.server_error_msg));
                }

            }

            @Override
            public void onFailure(String result) {
                // The failure text from the model is dropped, and the view only shows its generic
                // network error.
                iFoodView.showNetError();
            }

            @Override
            public void parseError() {
                iFoodView.showParseError();
            }
        });
    }
}
