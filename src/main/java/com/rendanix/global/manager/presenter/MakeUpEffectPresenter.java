/*
 * Requests makeup effect data from a MakeUpEffectModelImpl and relays the result to an
 * IMakeUpEffectView. The success callback runs the bean through ResponseCodeHandler, shows any
 * tmessage, then calls the success, failure or tokenInvalid method. Transport failures go to
 * showNetError and parse failures go to showParseError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.manager.listener.IMakeUpListener;
import com.rendanix.global.manager.model.IMakeUpEffectModel;
import com.rendanix.global.manager.model.impl.MakeUpEffectModelImpl;
import com.rendanix.global.ui.iview.IMakeUpEffectView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class MakeUpEffectPresenter {
    private IMakeUpEffectView mMakeUpEffectView;
    private IMakeUpEffectModel mMakeUpEffectModel;

    public MakeUpEffectPresenter(IMakeUpEffectView mMakeUpEffectView) {
        this.mMakeUpEffectView = mMakeUpEffectView;
        mMakeUpEffectModel = new MakeUpEffectModelImpl();
    }

    public void getMakeUpEffectData(String params) {
        mMakeUpEffectModel.getMakeUpEffectData(params, new IMakeUpListener<MakeUpEffectBean>() {
            @Override
            public void onSucess(MakeUpEffectBean makeUpEffectBean) {
                // The handler's success and tokenMiss flags decide the branch below, not the
                // bean's code directly.
                ResponseBean resp = ResponseCodeHandler.handleResponse(makeUpEffectBean);
                if (!Utils.isNull(makeUpEffectBean) && !Utils.isNull(makeUpEffectBean.tmessage)) {
                    mMakeUpEffectView.showTMessage(makeUpEffectBean.tmessage);
                }
                if (resp.success) {
                    // This check is case-sensitive and does not look at data: "OK" succeeds even
                    // with null data, while "ok" is reported as a failure carrying "ok".
                    if (makeUpEffectBean.msg.equals("OK")) {
                        mMakeUpEffectView.onGetMakeUpEffectDataSuccess(makeUpEffectBean);
                    } else {
                        mMakeUpEffectView.onGetMakeUpEffectDataFailed(makeUpEffectBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mMakeUpEffectView.tokenInvalid();
                    } else {
                        // A rejected response that is not a token problem gets a fixed
                        // server-data-error text here rather than a string resource.
                        mMakeUpEffectView.onGetMakeUpEffectDataFailed("服务器返回数据错误");
                    }
                }

            }

            @Override
            public void onFailure(String result) {
                mMakeUpEffectView.showNetError();
            }

            @Override
            public void parseError() {
                mMakeUpEffectView.showParseError();
            }

        });
    }
}
