/*
 * Loads the praise list for one product. It builds {"productId": id} with Gson, passes it to
 * PraiseListModelImpl and maps the callback onto IPraiseListView. A server tmessage is shown
 * first; then token loss, success and server failure are tested in that order. Transport and parse
 * failures go to separate view hooks.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.PraiseListBean;
import com.rendanix.global.manager.listener.PraiseListListener;
import com.rendanix.global.manager.model.IPraiseListModel;
import com.rendanix.global.manager.model.impl.PraiseListModelImpl;
import com.rendanix.global.ui.iview.IPraiseListView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class PraiseListPresenter {

    private IPraiseListModel mPraiseListModel;

    private IPraiseListView mIPraiseListView;

    public PraiseListPresenter(IPraiseListView iPraiseListView) {
        mIPraiseListView = iPraiseListView;
        mPraiseListModel = new PraiseListModelImpl();
    }

    /**
     * A null productId is written as a JSON null rather than left out.
     */
    public void getPraiseList(Long productId) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        mPraiseListModel.getPraiseListModel(jsonObject.toString(), new PraiseListListener() {
            @Override
            public void onSuccess(PraiseListBean praiseListBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(praiseListBean);
                if (!Utils.isNull(praiseListBean) && !Utils.isNull(praiseListBean.tmessage)) {
                    mIPraiseListView.showTMessage(praiseListBean.tmessage);
                }
                if (responseBean.tokenMiss) {
                    mIPraiseListView.tokenInvalid();
                } else if (responseBean.success) {
                    mIPraiseListView.getPraiseListSuccess(praiseListBean);
                } else {
                    // Server failures pass the bean's msg to the view unchanged.
                    mIPraiseListView.getPraiseListFailure(praiseListBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // result is discarded; the view decides how a network error looks.
                mIPraiseListView.showNetError();
            }

            @Override
            public void parseError() {
                mIPraiseListView.showParseError();
            }
        });
    }
}
