package com.rendanix.parallelcar.callback;

import android.widget.AdapterView;
import android.view.View;

import com.rendanix.parallelcar.bean.PCGoodsListBean;
import com.rendanix.parallelcar.bean.PCGoodsListFacetBean;

/**
 * The car search list as its filter page and its presenter see it. The filter page names the
 * filters its own way (setFilterBrand...); those default to the list's setters.
 */
public interface FilterCallback {

    // ---------------------------------------------------------------- the list

    void loadGoods(boolean refreshFacet);

    void updatePageIndex(boolean isReload);

    void toggleFilterDrawer();

    void loadFilterOptions(String backCate);

    void onSortChanged(String sort, String order);

    void finishActivity();

    // ---------------------------------------------------------------- answers of the presenter

    void onGoodsLoaded(PCGoodsListBean bean);

    void onGoodsError(String error);

    void onFacetLoaded(PCGoodsListFacetBean bean);

    void onFacetError(String error);

    void onNoData();

    // ---------------------------------------------------------------- filters

    void setBackCates(String cates);

    void setBrandIds(String brandIds);

    void setPriceRange(String left, String right);

    void setHasStore(boolean hasStore);

    void setSelfOperated(boolean selfOperated);

    void setFacetProps(String props);

    void setFacetSpec(String spec);

    void onFilterShown();

    void onFilterHidden();

    void onFilterToggled(boolean isShow);

    void onFilterDetailSelected(String filterType, String filterId, AdapterView<?> parent, View view, String filterName);

    void onFilterCleared(String filterType, String filterId);

    void onFilterReset();

    void onFilterItemSelected(String filterType, String filterId, String filterValue);

    // ---------------------------------------------------------------- as the filter page says it

    default void setFilterBrand(String brandIds) {
        setBrandIds(brandIds);
    }

    default void setFilterPrice(String left, String right) {
        setPriceRange(left, right);
    }

    default void setFilterProps(String props) {
        setFacetProps(props);
    }

    default void setFilterSpec(String spec) {
        setFacetSpec(spec);
    }

    default void setFilterCate(String cate) {
        setBackCates(cate);
    }

    default void setFilterStore(boolean hasStore) {
        setHasStore(hasStore);
    }

    default void setFilterSupport(boolean selfOperated) {
        setSelfOperated(selfOperated);
    }

    /**
     * Loads page 1 with the filters set. After a reset the filter options are asked for again;
     * after a confirm they stay and the drawer closes.
     */
    default void requestRefresh(boolean isReset) {
        updatePageIndex(true);
        loadGoods(isReset);
        if (!isReset) {
            toggleFilterDrawer();
        }
    }

    /** The md (store delivery) filter of other search screens; the car search has none. */
    default void setMdFilter(boolean md) {
    }

    /** The Japanese-shopping filter of other search screens; the car search has none. */
    default void setRitaoFilter(boolean ritao) {
    }

    /** The cross-border switch of other search screens; the car search has none. */
    default void updateCrossBorder() {
    }

    /** Other search screens report the use of their filters; the car search does not. */
    default void recordFilterUsed() {
    }

    /** A chosen key taken away in the filter page: nothing to forget here until confirm. */
    default void removeFilterKey(String key) {
    }
}
