/*
 * Lists and deletes ID cards for the ID card view, both through one IDCardImpl model and the same
 * IDCardlistener type. getIDCardList shows any server tmessage and hands the whole IDCardListBean
 * to the view on success. delIDCard skips the tmessage step and reports both success and failure
 * through delIDCardSucc, with either the server msg or a fixed retry text. Missing tokens lead to
 * tokenInvalid in both flows.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.listener.IDCardlistener;
import com.rendanix.global.manager.model.IIDCardModel;
import com.rendanix.global.manager.model.impl.IDCardImpl;
import com.rendanix.global.ui.iview.IIDCardView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class IDCardPresenter {

    private IIDCardView idCardView;
    private IIDCardModel idCardModel;

    public IDCardPresenter(IIDCardView idCardView) {
        this.idCardView = idCardView;
        this.idCardModel = new IDCardImpl();
    }

    public void getIDCardList(String params) {
        idCardModel.getIDCardModel(params, new IDCardlistener() {
            @Override
            public void onSuccess(IDCardListBean idcardBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(idcardBean);
                if (!Utils.isNull(idcardBean) && !Utils.isNull(idcardBean.tmessage)){
                    idCardView.showTMessage(idcardBean.tmessage);
                }
                if (resp.success) {
                    // The whole bean goes to the view, with no null check on its data.
                    idCardView.getIDCardListSucc(idcardBean);
                } else {
                    // Non-token failures replace the server msg with a fixed Chinese "network is
                    // poor, please retry" text.
                    if (resp.tokenMiss)
                        idCardView.tokenInvalid();
                    else
                        idCardView.getIDCardListFail("网络不给力，请重试！");
                }

            }

            @Override
            public void onFailure(String result) {
                // A network failure uses the same fixed text as a server failure, so the view
                // cannot tell the two apart by text.
                idCardView.getIDCardListFail("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                idCardView.showParseError();
            }
        });
    }

    public void delIDCard(String params) {
        idCardModel.delIDCardModel(params, new IDCardlistener() {
            @Override
            public void onSuccess(IDCardListBean idcardBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(idcardBean);
                if (resp.success) {
                    // On success the server msg is passed as the delete result text.
                    idCardView.delIDCardSucc(idcardBean.msg);
                } else {
                    // Here the token check reads tokenMiss from idcardBean, not from the handler's
                    // resp as the list flow does.
                    if (idcardBean.tokenMiss)
                        idCardView.tokenInvalid();
                    else
                        idCardView.delIDCardSucc("网络不给力，请重试！");
                }
            }

            @Override
            public void onFailure(String result) {
                // A network failure reports through delIDCardSucc with the same fixed retry text.
                idCardView.delIDCardSucc("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                // Parse errors in either flow use the view's shared parse error hook.
                idCardView.showParseError();
            }
        });
    }

}
