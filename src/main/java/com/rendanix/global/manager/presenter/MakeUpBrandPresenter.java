/*
 * Fetches makeup brand data through a MakeUpBrandModelImpl and sends the outcome to a generic
 * brand view typed on MakeUpBrandBean. The success callback classifies the bean with
 * ResponseCodeHandler and shows any tmessage. It then picks one of four outcomes: success, failure
 * with the server's msg, token invalid, or a localized server-error string. Network and parse
 * failures go to the view's own error methods.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.listener.IMakeupBrandListener;
import com.rendanix.global.manager.model.IMakeUpBrandModel;
import com.rendanix.global.manager.model.impl.MakeUpBrandModelImpl;
import com.rendanix.global.ui.iview.IMakeupBrandView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class MakeUpBrandPresenter {
    /**
     * Used only to resolve the server_error_msg string resource.
     */
    private Context context;
    private IMakeUpBrandModel brandModel;
    private IMakeupBrandView<MakeUpBrandBean> iMakeUpBrandView;

    public MakeUpBrandPresenter(Context context, IMakeupBrandView<MakeUpBrandBean> iMakeUpBrandView) {
        this.iMakeUpBrandView = iMakeUpBrandView;
        this.context = context;
        brandModel = new MakeUpBrandModelImpl();
    }

    public void getMakeUpBrandData(String params) {
        brandModel.getMakeUpBrandData(params, new IMakeupBrandListener() {
            @Override
            public void onSuccess(MakeUpBrandBean makeUpBrandBean) {
                ResponseBean rebean = ResponseCodeHandler.handleResponse(makeUpBrandBean);
                // Unlike the login presenter, the tip is shown whenever it is present, whatever
                // the response code.
                if (!Utils.isNull(makeUpBrandBean) && !Utils.isNull(makeUpBrandBean.tmessage)) {
                    iMakeUpBrandView.showTMessage(makeUpBrandBean.tmessage);
                }
                if (rebean.success) {
                    // A response that passes the handler still counts only if msg equals "OK"
                    // ignoring case and data is non-null; for example msg "ok" with null data goes
                    // to failure with the text "ok".
                    if (makeUpBrandBean.msg.equalsIgnoreCase("OK") && makeUpBrandBean.data != null) {
                        iMakeUpBrandView.onGetMakeUpDataSuccess(makeUpBrandBean);
                    } else {
                        iMakeUpBrandView.onGetMakeUpDataFailed(makeUpBrandBean.msg);
                    }
                } else {
                    // Token loss is checked only once the handler has rejected the response.
                    if (rebean.tokenMiss) {
                        iMakeUpBrandView.tokenInvalid();
                    } else {
                        iMakeUpBrandView.onGetMakeUpDataFailed(context.getString(R.string.server_error_msg));
                    }
                }


            }

            @Override
            public void onFailure(String result) {
                iMakeUpBrandView.showNetError();
            }

            @Override
            public void parseError() {
                iMakeUpBrandView.showParseError();
            }

        });
    }


}
