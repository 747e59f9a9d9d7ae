/*
 * Loads the goods list and the facet data for a search keyword, each through its own SearchApi
 * call, and reports to a GoodsListListener. Both replies go through ResponseCodeHandler and are
 * routed to separate view methods in a fixed order: success, then missing token, then any other
 * failure. Transport errors go to the matching error method with the exception's toString(). The
 * two requests are independent, so a caller that wants both list and facets must call both
 * methods, and neither waits for the other.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.SearchApi;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class GoodsListPresenter implements SearchCallbacks.SearchMessageErrorListener {
    private SearchCallbacks.GoodsListListener view;
    private LifecycleTransformer lifecycle;

    public GoodsListPresenter(SearchCallbacks.GoodsListListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String keyword) {
        // The keyword goes to searchGroup as a raw string, not wrapped in a JSON body as the
        // coupon search does.
        SearchApi.searchGroup(this.lifecycle, keyword, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                GoodsListBean productsEntity = (GoodsListBean) responseObject;
                handleGoodsList(productsEntity);
            }

            public void handleGoodsList(GoodsListBean productsEntity) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(productsEntity);
                // success is checked before tokenMiss, so a reply carrying both flags shows the
                // list.
                if (handling.success) {
                    GoodsListPresenter.this.view.showGoodsList(productsEntity);
                } else if (handling.tokenMiss) {
                    GoodsListPresenter.this.view.onLoginRequired();
                } else {
                    // List failures take their text from the handler's msg.
                    GoodsListPresenter.this.view.showGoodsListError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                GoodsListPresenter.this.view.showGoodsListError(networkException.toString());
            }
        });
    }

    @Override
    public void showWarning(String keyword) {
        SearchApi.getSearchFacet(this.lifecycle, keyword, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                GoodsListFacetBean goodsListFacetBean = (GoodsListFacetBean) responseObject;
                handleFacets(goodsListFacetBean);
            }

            public void handleFacets(GoodsListFacetBean goodsListFacetBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(goodsListFacetBean);
                if (handling.success) {
                    GoodsListPresenter.this.view.showFacets(goodsListFacetBean);
                } else if (handling.tokenMiss) {
                    GoodsListPresenter.this.view.onLoginRequired();
                } else {
                    // Facet failures use the bean's own msg field instead of handling.msg, so the
                    // text comes straight from the response object.
                    GoodsListPresenter.this.view.showFacetsError(goodsListFacetBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                GoodsListPresenter.this.view.showFacetsError(networkException.toString());
            }
        });
    }

}
