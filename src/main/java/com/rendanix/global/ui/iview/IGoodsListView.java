/*
 * Goods list callbacks covering list and facet loading results, an empty state, navigation to
 * detail or search, closing, filtering, and adding to cart.
 */
package com.rendanix.global.ui.iview;

import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;

/**
 * Function:商品列表
 */
public interface IGoodsListView extends IBaseView {
    void onSuccess(GoodsListBean bean);

    void onFailure(String msg);

    void toDetailActivity(String productId, AdapterView<?> adapterView, View view, String fromId);

    void toSearchActivity();

    /**
     * Prices arrive in mixed types, with priceStart as a string and priceLow as an int, and the
     * isSort flag travels alongside the sort value.
     */
    void filterGoodsList(String keyword, String priceStart, int priceLow, int categoryLevel,
                         boolean showStock, String sort, String brand, boolean isSort);

    void filterFacetList(String facet);

    void finish();

    void onFacetSuccess(GoodsListFacetBean facet);

    void onFacetFailure(String msg);

    void showEmpty();

    void addToCart(String productId, String quantity, String stockAndPriceId);//加入购物车
}
