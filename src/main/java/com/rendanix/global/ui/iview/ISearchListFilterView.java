/*
 * Declares the view side of a filterable goods list. Results arrive through onSuccess or onFailure
 * as a GoodsListBean, and facet data arrives through onFacetSuccess or onFacetFailure as a
 * GoodsListFacetBean. The setSel methods and setSort each take one filter or ordering choice.
 * search and setPageIndex both take a flag that tells loading more apart from a fresh query.
 */
package com.rendanix.global.ui.iview;

import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;

public interface ISearchListFilterView extends IBaseView {

    void onSuccess(GoodsListBean data);

    void onFailure(String msg);

    void showProgress();

    void setIsMoreLoaded(boolean isMoreLoaded);

    void buyNow(String itemType, String productId);

    void addToCart(String itemType, String productId, String propertyValueIds);

    void finish();

    void showEmpty();

    void toSearchActivity();

    /**
     * Takes the same parameters as ISearchListFilterActiView.toDetailActivity.
     */
    void toDetailActivity(String itemType, AdapterView<?> parent, View view, String productId);

    void search(boolean isMoreload);

    void setPageIndex(boolean isMoreload);

    void setSelHasStore(boolean selHasStore);

    void setSelSelfSupport(boolean selSelfSupport);

    void setSelPrice(String priceFrom, String priceTo);

    void setSelBrandIds(String brandIds);

    void setSelBackCates(String backCates);

    void setSelFacetSpec(String facetSpec);

    void setSelFacetProps(String facetProps);

    void setSort(String sortField, String sortType);

    void toggle();

    void searchFacet(String from);

    void onFacetSuccess(GoodsListFacetBean data);

    void onFacetFailure(String msg);
}
