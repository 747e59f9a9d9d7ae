/*
 * Adds one product to the micro shop through ShopApi.addMicroShopGoods and reports the outcome to
 * MicroShopGoodsContract.View2. The reply counts as success only with the outer code "0000" and
 * data.code "1". Every other outcome, including a network error, goes to showWarning with the most
 * specific message available.
 */
package com.rendanix.weidian.presenter;

import android.text.TextUtils;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.contract.MicroShopGoodsContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ProductShelfPresenter implements MicroShopGoodsContract.Model{

    private MicroShopGoodsContract.View2 view;
    private LifecycleTransformer lifecycle;

    public ProductShelfPresenter(MicroShopGoodsContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestMicroShopGoods(long goodsId) {
        JsonObject query = new JsonObject();
        // The long id is sent under the key productId as a JSON string; for example, 305 becomes
        // {"productId":"305"}.
        query.addProperty("productId", String.valueOf(goodsId));
        ShopApi.addMicroShopGoods(lifecycle, query.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMicroShopGoodsAddBean bean = (WDMicroShopGoodsAddBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDMicroShopGoodsAddBean bean) {
                // On failure the message is chosen in this order: a non-empty data.retMsg, then a
                // non-empty outer msg, then a fixed fallback text. A null bean goes straight to
                // the fallback.
                if (bean != null && "0000".equals(bean.code) && bean.data != null && "1".equals(bean.data.code)) {
                    view.showMicroShopGoods(bean);
                } else if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.retMsg)) {
                    view.showWarning(bean.data.retMsg);
                } else if (bean != null && !TextUtils.isEmpty(bean.msg)){
                    view.showWarning(bean.msg);
                } else {
                    view.showWarning("商品上架失败");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showWarning(error.getMessage());
            }
        });
    }
}
