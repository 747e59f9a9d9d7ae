/*
 * Builds a praise request for one product, sends it through AddPraiseModelImpl and maps the
 * outcome onto IAddPraiseView. ResponseCodeHandler classifies the reply, and a token problem, a
 * success and a server-side refusal each get their own view call. Network failures and parse
 * failures go to generic error calls.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.listener.AddPraiseListener;
import com.rendanix.global.manager.model.IAddPraiseModel;
import com.rendanix.global.manager.model.impl.AddPraiseModelImpl;
import com.rendanix.global.ui.iview.IAddPraiseView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class AddPraisePresenter {

    private IAddPraiseModel mAddPraiseModel;
    private IAddPraiseView mIAddPraiseView;

    public AddPraisePresenter(IAddPraiseView iAddPraiseView) {

        mIAddPraiseView = iAddPraiseView;
        mAddPraiseModel = new AddPraiseModelImpl();
    }

    public void addPraise(Long id) {

        JsonObject js = new JsonObject();
        // Gson writes the Long as a number: id 42 gives {"productId":42}, and a null id becomes a
        // JSON null.
        js.addProperty("productId", id);

        mAddPraiseModel.AddPraiseModel(js.toString(), new AddPraiseListener() {
            @Override
            public void onSuccess(AddPraiseBean addPraiseBean) {

                ResponseBean resp = ResponseCodeHandler.handleResponse(addPraiseBean);
                // Any tmessage is shown first, whatever outcome follows.
                if (!Utils.isNull(addPraiseBean) && !Utils.isNull(addPraiseBean.tmessage)) {
                    mIAddPraiseView.showTMessage(addPraiseBean.tmessage);
                }
                // tokenMiss is checked before success, and here it triggers only tokenInvalid,
                // with no addPraiseFailure call.
                if (resp.tokenMiss) {
                    mIAddPraiseView.tokenInvalid();
                } else if (resp.success) {
                    mIAddPraiseView.addPraiseSuccess(addPraiseBean.data);
                } else {
                    mIAddPraiseView.addPraiseFailure(addPraiseBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {

                // The model's result text is dropped, and the view shows its own network error.
                mIAddPraiseView.showNetError();
            }

            @Override
            public void parseError() {

                mIAddPraiseView.showParseError();
            }
        });
    }
}
