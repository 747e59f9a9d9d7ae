package com.rendanix.parallelcar.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCGoodsListBean;
import com.rendanix.parallelcar.bean.PCGoodsListFacetBean;
import com.rendanix.parallelcar.callback.FilterCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter of the car search list: a page of cars, and the filter options alone.
 */
public class SearchListPresenter {
    private FilterCallback view;
    private LifecycleTransformer lifecycle;

    public SearchListPresenter(FilterCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * @param params the query as JSON text (keywords, fCate, brandIds, pageIndex, ...)
     */
    public void getGoodsList(String params) {
        CarApi.searchGoods(lifecycle, params, new Callbacks.ResponseListener<PCGoodsListBean>() {
            @Override
            public void onResponse(PCGoodsListBean bean) {
                if (bean != null && "0000".equals(bean.code)) {
                    view.onGoodsLoaded(bean);
                } else if (bean != null) {
                    view.onGoodsError(bean.msg);
                } else {
                    view.onNoData();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onGoodsError(error.getMessage());
            }
        });
    }

    public void getFacet(String params) {
        CarApi.searchFacet(lifecycle, params, new Callbacks.ResponseListener<PCGoodsListFacetBean>() {
            @Override
            public void onResponse(PCGoodsListFacetBean bean) {
                if (bean != null && "0000".equals(bean.code) && bean.data != null) {
                    view.onFacetLoaded(bean);
                } else {
                    view.onFacetError(bean == null ? null : bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFacetError(error.getMessage());
            }
        });
    }
}
