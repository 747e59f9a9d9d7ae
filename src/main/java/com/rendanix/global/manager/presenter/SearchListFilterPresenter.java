/*
 * Bridges a goods-list filter screen to the goods-list model: each public call hands a parameter
 * string to its own GoodsListModelImpl and turns the asynchronous listener callbacks into view
 * calls. Both requests share the GoodsListListener interface, and each anonymous listener reacts
 * to the success hook that matches its request. A returned bean is first classified by
 * ResponseCodeHandler, any tmessage is shown, and then exactly one of success, token-invalid or
 * empty is sent to the view. Transport failures and parse errors go straight to the view's failure
 * and parse-error calls.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.listener.GoodsListListener;
import com.rendanix.global.manager.model.IGoodsListModel;
import com.rendanix.global.manager.model.impl.GoodsListModelImpl;
import com.rendanix.global.ui.iview.ISearchListFilterView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class SearchListFilterPresenter {

    private ISearchListFilterView view;
    private IGoodsListModel model;

    /**
     * The model is created here rather than passed in, so every presenter instance owns a separate
     * GoodsListModelImpl.
     */
    public SearchListFilterPresenter(ISearchListFilterView view) {
        this.view = view;
        model = new GoodsListModelImpl();
    }

    /**
     * 获取商品列表
     *
     * @param params
     */
    public void getData(String params) {
        // The params string goes to the model unchanged, and the result arrives later through the
        // listener rather than as a return value.
        model.getGoodsListModel(params, new GoodsListListener() {
            @Override
            public void onSuccess(GoodsListBean goodsListBean) {

                ResponseBean rs = ResponseCodeHandler.handleResponse(goodsListBean);

                // The tmessage is shown before the outcome branch, so it reaches the view even
                // when the response ends as a token miss or an empty result.
                if (!Utils.isNull(goodsListBean) && !Utils.isNull(goodsListBean.tmessage)) {
                    view.showTMessage(goodsListBean.tmessage);
                }
                // success is tested before tokenMiss, so a response the handler flags as both
                // still goes to onSuccess; every other non-success case falls through to
                // showEmpty.
                if (rs.success) {
                    view.onSuccess(goodsListBean);
                } else if (rs.tokenMiss) {
                    view.tokenInvalid();
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFacetSuccess(GoodsListFacetBean goodsListBean) {
            }

            @Override
            public void onFailure(String result) {
                view.onFailure(result);
            }

            @Override
            public void parseError() {
                view.showParseError();
            }
        });
    }

    /**
     * 获取筛选数据
     *
     * @param params
     */
    public void getFacetData(String params) {
        // Same flow as getData, but the model reports through onFacetSuccess with a
        // GoodsListFacetBean, so the classification and branching live in that callback.
        model.getGoodsListFacetModel(params, new GoodsListListener() {
            @Override
            public void onSuccess(GoodsListBean goodsListBean) {
            }

            @Override
            public void onFailure(String result) {
                view.onFailure(result);
            }

            @Override
            public void onFacetSuccess(GoodsListFacetBean goodsListFacetBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(goodsListFacetBean);

                if (!Utils.isNull(goodsListFacetBean) && !Utils.isNull(goodsListFacetBean.tmessage)) {
                    view.showTMessage(goodsListFacetBean.tmessage);
                }
                if (rs.success) {
                    view.onFacetSuccess(goodsListFacetBean);
                } else if (rs.tokenMiss) {
                    view.tokenInvalid();
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void parseError() {
                view.showParseError();
            }
        });
    }
}
