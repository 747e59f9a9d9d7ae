/*
 * Drives three hot-goods operations against ShopApi: loading a page of hot goods, adding one
 * product to the micro shop, and a shelf request with an empty query. Each call builds a small
 * JSON object, sends it as a string, and routes the reply to HotGoodsContract.View2. The page load
 * gives the view the raw bean, or null on failure. The add and shelf calls decide success from
 * nested codes and pick the most specific message available when they fail.
 */
package com.rendanix.weidian.presenter;

import android.text.TextUtils;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsShelfAllBean;
import com.rendanix.weidian.bean.WDSearchsHotgoodsListGetBean;
import com.rendanix.weidian.contract.HotGoodsContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class MicroShopGoodsPresenter implements HotGoodsContract.Model {

    private HotGoodsContract.View2 view;
    private LifecycleTransformer lifecycle;

    public MicroShopGoodsPresenter(HotGoodsContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }


    @Override
    public void requestHotGoodsPage(int pageIndex, int pageSize) {
        JsonObject query = new JsonObject();
        // The paging fields go in as JSON numbers; for example, pageIndex 2 and pageSize 20 send
        // {"pageNo":2,"pageSize":20}.
        query.addProperty("pageNo", pageIndex);
        query.addProperty("pageSize", pageSize);
        ShopApi.getHotGoods(lifecycle, query.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDSearchsHotgoodsListGetBean bean = (WDSearchsHotgoodsListGetBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDSearchsHotgoodsListGetBean bean) {
                // The bean is passed on without checks, so the view must validate it.
                view.showHotGoods(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network failure is reported as showHotGoods(null), so a null bean is how the
                // view learns the load failed.
                view.showHotGoods(null);
            }
        });
    }

    @Override
    public void requestHotGoodsByKey(String productId) {
        JsonObject query = new JsonObject();
        // productId is sent as a JSON string value; for example, "88" gives {"productId":"88"}.
        query.addProperty("productId", productId);
        ShopApi.addMicroShopGoods(lifecycle, query.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMicroShopGoodsAddBean bean = (WDMicroShopGoodsAddBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDMicroShopGoodsAddBean bean) {
                // Success needs both the outer code "0000" and data.code "1". Otherwise the
                // message falls back in order: data.retMsg, then the outer msg, then a fixed text,
                // skipping any that are empty. Example: code "0000", data.code "0", an empty
                // retMsg and msg "x" show "x".
                if (bean != null && "0000".equals(bean.code) && bean.data != null && "1".equals(bean.data.code)) {
                    view.showAddResult(bean);
                } else if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.retMsg)) {
                    view.showError(bean.data.retMsg);
                } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                    view.showError(bean.msg);
                } else {
                    view.showError("商品上架失败");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }

    @Override
    public void requestHotGoods() {
        JsonObject query = new JsonObject();
        // An empty object is serialized, so the request body is {}.
        ShopApi.getShelfGoods(lifecycle, query.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMicroShopGoodsShelfAllBean bean = (WDMicroShopGoodsShelfAllBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDMicroShopGoodsShelfAllBean bean) {
                // Here success needs the outer code "0000" and data.code "100", and it is reported
                // through showWarning with a fixed text. Failures go to showEmpty with data.msg
                // when it is non-empty, or else a fixed text; unlike the add path, the outer msg
                // is never used.
                if (bean != null && "0000".equals(bean.code) && bean.data != null && "100".equals(bean.data.code)) {
                    view.showWarning("一键上架成功");
                } else if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.msg)) {
                    view.showEmpty(bean.data.msg);
                } else {
                    view.showEmpty("一键上架失败");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors also go to showEmpty, carrying the exception message.
                view.showEmpty(error.getMessage());
            }
        });
    }

}
