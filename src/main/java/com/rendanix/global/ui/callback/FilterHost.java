/*
 * Callback contract for a screen that lists filterable products, extending ShopCartListener's cart
 * actions. Each filter change is reported as a string or boolean value, and paging is driven by
 * updatePageIndex, loadGoodsList and the has-more/no-more pair. The remaining hooks open the
 * filter drawer, show empty data or report a chosen filter item.
 */
package com.rendanix.global.ui.callback;

import android.view.View;
import android.widget.AdapterView;

public interface FilterHost extends ShopCartListener {
    void updatePageIndex(boolean reset);

    void onSortChanged(String sortField, String sortType);

    void onBackCatesChanged(String backCates);

    void onBrandIdsChanged(String brandIds);

    void onPriceRangeChanged(String min, String max);

    void onHasStoreChanged(boolean hasStore);

    void onOfflineShopChanged(boolean isOfflineShop);

    void onFlagChanged(boolean isFlag);

    void onBackCateSelected(String selectedBackCate);

    void onFacetPropsChanged(String facetProps);

    void onFacetSpecChanged(String facetSpec);

    void onNoMore();

    void onHasMore();

    void onAppendModeChanged(boolean appendMode);

    void toggleFilterDrawer(boolean open);

    void loadGoodsList(boolean expectLoadingMore);

    void refreshOrders();

    void showEmptyData();

    void onDialogConfirmed();

    void onFilterSelected(String ref, String productId, String goodsName, AdapterView<?> parent, View
            view, String imageUrl);

}
