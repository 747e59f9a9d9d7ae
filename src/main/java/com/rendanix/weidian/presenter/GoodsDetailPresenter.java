/*
 * Builds a JSON query for one goods item and fetches its basic info through
 * ShopApi.getGoodsBasicInfo. The query is wrapped as {"query":{...}} and sent as a string. The
 * reply is accepted only when its code is "0000" and data is present; in that case only the data
 * part reaches the view.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.contract.GoodsDetailContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class GoodsDetailPresenter implements GoodsDetailContract.Model{
    private GoodsDetailContract.View2 view;
    private LifecycleTransformer lifecycle;

    public GoodsDetailPresenter(GoodsDetailContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestGoodsDetail(long goodsId, long productId) {
        JsonObject param = new JsonObject();
        JsonObject query = new JsonObject();
        // microShopFlag is always true and is added before either id.
        query.addProperty("microShopFlag", true);
        // goodsId wins when both ids are positive; productId is used only when goodsId is zero or
        // negative. Example: goodsId 0 and productId 57 send
        // {"query":{"microShopFlag":true,"productId":57}}.
        if (goodsId > 0) {
            query.addProperty("goodsId", goodsId);
        } else if (productId > 0) {
            query.addProperty("productId", productId);
        } else {
            // When neither id is positive, no request is made and the view is not called at all.
            return;
        }
        param.add("query", query);
        ShopApi.getGoodsBasicInfo(lifecycle, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDGoodsDetailInfoBasicgetBean bean = (WDGoodsDetailInfoBasicgetBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDGoodsDetailInfoBasicgetBean bean) {
                // Any other reply, such as a code other than "0000" or missing data, reports
                // bean.msg through showError.
                if (bean != null && "0000".equals(bean.code) && bean.data != null) {
                    view.showGoodsDetail(bean.data);
                } else {
                    view.showError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }
}
