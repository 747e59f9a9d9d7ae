/*
 * Handles logging out from the settings screen: loginOut sends its params to a SettingsModelImpl
 * and turns the listener callbacks into view calls. A returned ResponseBean is classified by
 * ResponseCodeHandler and any tmessage is shown. There is no token-miss branch, so every
 * non-success result becomes loginOutFailure with the response msg.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.listener.SettingsListener;
import com.rendanix.global.manager.model.ISettingsModel;
import com.rendanix.global.manager.model.impl.SettingsModelImpl;
import com.rendanix.global.ui.iview.ISettingsView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

/*
* 設置Activity*/
public class SettingsPresenter {

    private ISettingsView isettingView;
    private ISettingsModel isettingModel;

    public SettingsPresenter(ISettingsView isettingView) {
        this.isettingView = isettingView;
        if (isettingModel == null) {
            isettingModel = new SettingsModelImpl();
        }
    }

    private static final String TAG = AddressAddOrUpdatePresenter.class.getSimpleName();

    public void loginOut(final String params) {
        isettingModel.loginOutModel(params, new SettingsListener() {
            @Override
            public void loginOutSuccess(ResponseBean result) {

                // The handler's output picks the branch, while the msg shown on failure is read
                // from the original result.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(result);

                if (!Utils.isNull(result) && !Utils.isNull(result.tmessage)) {
                    isettingView.showTMessage(result.tmessage);
                }

                if (responseBean.success) {
                    isettingView.loginOutSuccess();
                } else {
                    isettingView.loginOutFailure(result.msg);
                }
            }

            @Override
            public void loginOutFailure(String result) {
                // A transport failure forwards its raw text to the same view callback as a server
                // refusal.
                isettingView.loginOutFailure(result);
            }

            @Override
            public void parseError() {
                isettingView.showParseError();
            }

        });
    }

}
