/*
 * Sends each goods-list request through ShopApi with the shared lifecycle transformer and turns
 * every answer into one view call. The list load counts as good when the bean and its data are
 * present, and it reports problems through showError. The four change calls use isDone and report
 * problems through showWarning, via warn or warningListener. Change callbacks pass the caller's
 * arguments back to the view alongside the answer so it can update its rows.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.contract.CommodityContract;
import com.google.gson.JsonArray;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Presenter for the goods management list: load with filters, move a row up or down, pin to top,
 * recommend, and take off the shelf. A change answer counts as done when data.code is "100".
 */
public class CommodityPresenter implements CommodityContract.Model {

    private CommodityContract.View2 view;
    private LifecycleTransformer lifecycle;

    public CommodityPresenter(CommodityContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * Filters go to ShopApi as given; a bean without data, or no bean, calls showError with
     * bean.msg or an empty string.
     */
    @Override
    public void requestCommodityList(String brandId, String catId, String source, String status, int pageNo, int pageSize) {
        ShopApi.getMicroShopGoods(lifecycle, brandId, catId, source, status, pageNo, pageSize, new Callbacks.ResponseListener<WDCommoditrBean>() {
            @Override
            public void onResponse(WDCommoditrBean bean) {
                if (bean != null && bean.data != null) {
                    view.showCommodity(bean);
                } else {
                    view.showError(bean == null ? "" : bean.msg);
                }
            }
        }, errorListener());
    }

    @Override
    public void requestCommodities(final int position, final int direction, final JsonArray sortList) {
        ShopApi.changeGoodsSort(lifecycle, sortList, new Callbacks.ResponseListener<WdDataBean>() {
            @Override
            public void onResponse(WdDataBean bean) {
                if (isDone(bean)) {
                    view.showCommodities(position, direction, sortList, bean);
                } else {
                    warn(bean);
                }
            }
        }, warningListener());
    }

    @Override
    public void requestCommodityIds(List<Integer> goodsIds) {
        // Pins the given goods to the top; only a done answer reaches showData.
        ShopApi.setGoodsTop(lifecycle, goodsIds, new Callbacks.ResponseListener<WdDataBean>() {
            @Override
            public void onResponse(WdDataBean bean) {
                if (isDone(bean)) {
                    view.showData(bean);
                } else {
                    warn(bean);
                }
            }
        }, warningListener());
    }

    @Override
    public void requestCommodityGroup(final List<Integer> goodsIds, final int recommend) {
        // goodsIds and recommend come back to showCommodityResult so the view can mark the same
        // rows.
        ShopApi.changeGoodsRecommend(lifecycle, goodsIds, recommend, new Callbacks.ResponseListener<WdDataBean>() {
            @Override
            public void onResponse(WdDataBean bean) {
                if (isDone(bean)) {
                    view.showCommodityResult(bean, goodsIds, recommend);
                } else {
                    warn(bean);
                }
            }
        }, warningListener());
    }

    @Override
    public void requestCommodityStatus(List<Integer> goodsIds, int goodsStatus) {
        // Changes the status of the given goods; done answers go to showExtraData.
        ShopApi.changeGoodsStatusByIds(lifecycle, goodsIds, goodsStatus, new Callbacks.ResponseListener<WdDataBean>() {
            @Override
            public void onResponse(WdDataBean bean) {
                if (isDone(bean)) {
                    view.showExtraData(bean);
                } else {
                    warn(bean);
                }
            }
        }, warningListener());
    }

    private static boolean isDone(WdDataBean bean) {
        // Needs both the bean and its data; e.g. data.code "200" or a missing data object counts
        // as not done.
        return bean != null && bean.data != null && "100".equals(bean.data.code);
    }

    private void warn(WdDataBean bean) {
        if (bean == null) {
            view.showWarning("");
        } else {
            // Prefers the inner data.msg; if data is missing the outer bean.msg is used, and a
            // missing bean gives an empty string.
            view.showWarning(bean.data != null ? bean.data.msg : bean.msg);
        }
    }

    /**
     * Used only by the list load, so load failures are errors while change failures are warnings.
     */
    private Callbacks.ErrorListener errorListener() {
        return new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        };
    }

    /**
     * Shared by the four change requests; a fresh listener is created for each call.
     */
    private Callbacks.ErrorListener warningListener() {
        return new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showWarning(error.getMessage());
            }
        };
    }
}
